/*
 * Defines a Binder interface of getters and setters for one user's account and profile fields,
 * with a Stub that serves them and a Proxy that calls them across processes. A caller gets an
 * instance from asInterface. A Proxy call writes the interface token and arguments into a parcel,
 * sends them under a fixed code, and reads back an exception header and then the result. The
 * Stub's onTransact checks the token, reads arguments in the same order, calls the implementation
 * and writes the reply the Proxy expects, so both processes must be built from the same method
 * list.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's account and profile store (config.UserInfoStub), reached from other processes through
 * YYClientAidl.getConnectionListener (transaction 6). Transaction codes follow the method order.
 */
public interface ChannelListener extends IInterface {

    int getUid() throws RemoteException;

    void setEncryptedPassword(String password) throws RemoteException;

    String getBigoId() throws RemoteException;

    String getMiddleUrl() throws RemoteException;

    void setMiddleUrl(String middleUrl) throws RemoteException;

    void setSignature(String signature) throws RemoteException;

    String getSignature() throws RemoteException;

    int getAuthType() throws RemoteException;

    String getAuthInfo() throws RemoteException;

    String getBigAlbum() throws RemoteException;

    void setBigAlbum(String album) throws RemoteException;

    String getMidAlbum() throws RemoteException;

    void setMidAlbum(String album) throws RemoteException;

    String getSmallAlbum() throws RemoteException;

    void setSmallAlbum(String album) throws RemoteException;

    String getFbUidName() throws RemoteException;

    void setFbUidName(String uidName) throws RemoteException;

    String getFbUrlSwitch() throws RemoteException;

    void setFbUrlSwitch(String urlSwitch) throws RemoteException;

    int getVisitorUid() throws RemoteException;

    /**
     * The only method whose result crosses as a single byte.
     */
    byte getStatus() throws RemoteException;

    int getShortId() throws RemoteException;

    String getExtInfo() throws RemoteException;

    String getName() throws RemoteException;

    /**
     * Byte arrays cross with a length prefix, so a null array stays null.
     */
    byte[] getCookie() throws RemoteException;

    void setCurActivePhone(long phone) throws RemoteException;

    void setLoginIMSI(String imsi) throws RemoteException;

    void setBigoId(String id) throws RemoteException;

    long getPhoneNo() throws RemoteException;

    byte[] getToken() throws RemoteException;

    /**
     * Booleans cross as an int, 1 or 0.
     */
    boolean hasCookie() throws RemoteException;

    boolean hasVisitorCookie() throws RemoteException;

    boolean isVisitorServiceValid() throws RemoteException;

    int getAppId() throws RemoteException;

    int getClientIp() throws RemoteException;

    String getNetworkType() throws RemoteException;

    int getLoginTs() throws RemoteException;

    void clearAppData() throws RemoteException;

    String getPendingKey() throws RemoteException;

    void setPendingKey(String key) throws RemoteException;

    String getGender() throws RemoteException;

    void setGender(String gender) throws RemoteException;

    String getUserInfoDump() throws RemoteException;

    int getBindStatus() throws RemoteException;

    void setBindStatus(int status) throws RemoteException;

    int getUserLevel() throws RemoteException;

    void setNickName(String nickName) throws RemoteException;

    String getNickName() throws RemoteException;

    void setHometown(String hometown) throws RemoteException;

    String getHometown() throws RemoteException;

    void setBirthday(String birthday) throws RemoteException;

    String getBirthday() throws RemoteException;

    void setPhoneNo(long phoneNo) throws RemoteException;

    String getUrl() throws RemoteException;

    void setUrl(String url) throws RemoteException;

    String getBigUrl() throws RemoteException;

    void setBigUrl(String bigUrl) throws RemoteException;

    int getYyUid() throws RemoteException;

    String getTwUidName() throws RemoteException;

    String getTwUrlSwitch() throws RemoteException;

    String getVkUidName() throws RemoteException;

    String getVkUrlSwitch() throws RemoteException;

    String getYoutubeUidName() throws RemoteException;

    String getYoutubeUrlSwitch() throws RemoteException;

    String getInstagramUidName() throws RemoteException;

    String getInstagramUrlSwitch() throws RemoteException;

    String getWeiboUidName() throws RemoteException;

    String getWeiboUrlSwitch() throws RemoteException;

    void setName(String name) throws RemoteException;

    String getDeviceId() throws RemoteException;

    void setCountryCode(String countryCode) throws RemoteException;

    String getCountryCode() throws RemoteException;

    abstract class Stub extends Binder implements ChannelListener {
        /**
         * Written first by every Proxy call and checked by enforceInterface in each case; both
         * sides must use this exact string.
         */
        static final String DESCRIPTOR = "com.eldatia.share.proto.IChannelListener";

        public Stub() {
            // Registers this object under DESCRIPTOR, which lets asInterface return the object
            // itself, with no parcels, when caller and stub share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for null, the local object inside its own process, otherwise a proxy. */
        public static ChannelListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds an object only for a binder living in this process with
            // that descriptor attached.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ChannelListener) {
                return (ChannelListener) iin;
            }
            // Any other binder, including one from another process, is wrapped; the wrapper does
            // no checks until its first call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each code pairs with the Proxy method that sends it; reads must follow the order the
            // Proxy wrote.
            switch (code) {
                // The framework's interface query: the reply is the descriptor alone, with no
                // exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Code 1: after enforceInterface confirms the token, throwing SecurityException
                // when it differs, getUid's int follows the no-exception header, the layout
                // Proxy.getUid reads.
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getUid();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 2 reads the single string argument, which may be null, and calls
                // setEncryptedPassword; the reply carries only the header.
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setEncryptedPassword(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 3 reads nothing past the token; its string result, null included, follows
                // the header for the proxy's readString.
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getBigoId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 4 answers getMiddleUrl with one string, the value code 5 stores.
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getMiddleUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 5 takes the string Proxy.setMiddleUrl wrote after the token and returns an
                // empty success reply.
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setMiddleUrl(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 6 reads the signature string and stores it through setSignature; code 7
                // reads it back.
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setSignature(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 7 replies with getSignature's string; a null value crosses as null.
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getSignature();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 8 replies with getAuthType as a plain int.
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getAuthType();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 9 reads only the token and replies with getAuthInfo's string.
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getAuthInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 10 returns the string getBigAlbum gives, paired with the setter at code 11.
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getBigAlbum();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 11 reads one string for setBigAlbum; nothing follows the header in the
                // reply.
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setBigAlbum(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 12 returns getMidAlbum's string, the value code 13 sets.
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getMidAlbum();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 13 passes the string it reads to setMidAlbum.
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setMidAlbum(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 14 returns getSmallAlbum's string, set through code 15.
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getSmallAlbum();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 15 hands one string to setSmallAlbum and replies with the header only.
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setSmallAlbum(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 16 returns getFbUidName's string; code 17 is its setter.
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getFbUidName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 17 reads the string for setFbUidName.
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setFbUidName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 18 returns getFbUrlSwitch's value, which crosses as text rather than as a
                // flag.
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getFbUrlSwitch();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 19 reads the string setFbUrlSwitch stores.
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setFbUrlSwitch(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 20 answers getVisitorUid with an int, written the same way as getUid at
                // code 1.
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getVisitorUid();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 21 is the only code that returns one byte: writeByte here and readByte in
                // Proxy.getStatus, so both sides must keep the byte type.
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _result = getStatus();
                    reply.writeNoException();
                    reply.writeByte(_result);
                    return true;
                }
                // Code 22 returns getShortId as an int.
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getShortId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 23 returns getExtInfo's string.
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getExtInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 24 returns getName's string; code 69 further down is the matching setter.
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 25 writes getCookie's array with writeByteArray, which records the length
                // first and marks null distinctly, so Proxy.getCookie can rebuild it with
                // createByteArray.
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = getCookie();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // Code 26 reads a 64-bit long, so the proxy must write it with writeLong, not
                // writeInt.
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    setCurActivePhone(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 27 reads the string for setLoginIMSI.
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setLoginIMSI(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 28 stores one string through the setter paired with the getter at code 3.
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setBigoId(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 29 returns getPhoneNo as a long, the same width code 53 reads.
                case 29: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = getPhoneNo();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Code 30 sends getToken's byte array, length-prefixed like the cookie at code 25.
                case 30: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _result = getToken();
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                // Code 31 turns hasCookie into 1 or 0; the proxy maps any non-zero int back to
                // true.
                case 31: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = hasCookie();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 32 encodes hasVisitorCookie the same way, as an int.
                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = hasVisitorCookie();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 33 sends isVisitorServiceValid as 1 or 0.
                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isVisitorServiceValid();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                // Code 34 returns getAppId as an int.
                case 34: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getAppId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 35 passes getClientIp through as one int.
                case 35: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getClientIp();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 36 returns getNetworkType's string.
                case 36: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getNetworkType();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 37 returns getLoginTs as an int.
                case 37: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getLoginTs();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 38 reads no argument and writes no value; clearAppData finishes before the
                // header is written, so a two-way caller blocks until it is done.
                case 38: {
                    data.enforceInterface(DESCRIPTOR);
                    clearAppData();
                    reply.writeNoException();
                    return true;
                }
                case 39: {
                    // Code 39 returns getPendingKey's string; code 40 sets it.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getPendingKey();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 40 reads the string for setPendingKey.
                case 40: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setPendingKey(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 41 returns getGender as a string, not a number.
                case 41: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getGender();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 42 stores the gender string read from data.
                case 42: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setGender(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 43 returns the single string getUserInfoDump builds.
                case 43: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getUserInfoDump();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 44 returns getBindStatus as an int, the value code 45 sets.
                case 44: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getBindStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 45 reads an int, the only setter here with an int argument.
                case 45: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setBindStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 46 returns getUserLevel as an int; no code sets it.
                case 46: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getUserLevel();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 47 reads the nickname string; this setter comes before its getter, so its
                // code is the lower one.
                case 47: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setNickName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 48 returns getNickName's string.
                case 48: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getNickName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 49 reads the string for setHometown.
                case 49: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setHometown(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 50 returns getHometown's string.
                case 50: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getHometown();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 51 reads the birthday as a string; its format is left to the
                // implementation.
                case 51: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setBirthday(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 52 returns the birthday string set through code 51.
                case 52: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getBirthday();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 53 reads a long for setPhoneNo, pairing with the long getter at code 29.
                case 53: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    setPhoneNo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 54 returns getUrl's string.
                case 54: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 55 reads the string for setUrl.
                case 55: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setUrl(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 56 returns getBigUrl's string.
                case 56: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getBigUrl();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 57 reads the string for setBigUrl.
                case 57: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setBigUrl(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 58 returns getYyUid as an int.
                case 58: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getYyUid();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Code 59 returns getTwUidName's string; codes 59 to 68 are getters only, with no
                // setter codes.
                case 59: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getTwUidName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 60 returns getTwUrlSwitch's string.
                case 60: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getTwUrlSwitch();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 61 returns getVkUidName's string.
                case 61: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getVkUidName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 62 returns getVkUrlSwitch's string.
                case 62: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getVkUrlSwitch();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 63 reads no argument and replies with one string.
                case 63: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getYoutubeUidName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 64 replies with one string in the same layout as code 62.
                case 64: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getYoutubeUrlSwitch();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 65 replies with one string after the header.
                case 65: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getInstagramUidName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 66 replies with one string, read by the proxy method that sends 66.
                case 66: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getInstagramUrlSwitch();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 67 replies with one string after the header.
                case 67: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getWeiboUidName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 68, the last of the read-only string group, replies the same way.
                case 68: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getWeiboUrlSwitch();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 69 reads the string for setName, the setter for the value code 24 returns.
                case 69: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setName(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 70 returns getDeviceId's string; no code sets it.
                case 70: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 71 reads the string for setCountryCode.
                case 71: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    setCountryCode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 72, the highest code, returns getCountryCode's string; a method added at
                // the end of the list would take 73.
                case 72: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getCountryCode();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Other codes go to Binder.onTransact, which answers the framework's own codes and
                // returns false for the rest.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a binder in another process; each method marshals one call and waits for
         * its reply.
         */
        static final class Proxy implements ChannelListener {
            /**
             * The remote binder; every call transacts on it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this object.
                return remote;
            }

            /**
             * Flags 0 makes the call two-way, so it blocks until case 1 has run; a dead remote
             * makes transact throw a RemoteException.
             */
            @Override
            public int getUid() throws RemoteException {
                // Parcels come from a pool; the finally block returns both, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token must come first, since the stub's enforceInterface reads it before
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the stub wrote in place of the no-exception header,
                    // before the int is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the token and then the string, the order case 2 reads them in; only
             * readException runs on the reply.
             */
            @Override
            public void setEncryptedPassword(String password) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(password);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 3 and returns whatever string case 3 wrote, null included.
             */
            @Override
            public String getBigoId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 4; the string comes back after the exception header.
             */
            @Override
            public String getMiddleUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the url string after the token and sends code 5.
             */
            @Override
            public void setMiddleUrl(String middleUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(middleUrl);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 6 with the signature string.
             */
            @Override
            public void setSignature(String signature) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(signature);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 7 and reads back one string.
             */
            @Override
            public String getSignature() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 8 and reads the int case 8 wrote.
             */
            @Override
            public int getAuthType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 9 with no argument and reads one string.
             */
            @Override
            public String getAuthInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 10; the value is read only after readException confirms success.
             */
            @Override
            public String getBigAlbum() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 11 with the album string.
             */
            @Override
            public void setBigAlbum(String album) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(album);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 12 and returns the string read back.
             */
            @Override
            public String getMidAlbum() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 13 with one string.
             */
            @Override
            public void setMidAlbum(String album) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(album);
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 14 and returns one string.
             */
            @Override
            public String getSmallAlbum() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 15 with one string argument.
             */
            @Override
            public void setSmallAlbum(String album) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(album);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 16 and returns one string.
             */
            @Override
            public String getFbUidName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 17 with the name string.
             */
            @Override
            public void setFbUidName(String uidName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uidName);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 18 and reads one string.
             */
            @Override
            public String getFbUrlSwitch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 19 with the string value.
             */
            @Override
            public void setFbUrlSwitch(String urlSwitch) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(urlSwitch);
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 20 and reads an int.
             */
            @Override
            public int getVisitorUid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Reads a byte with readByte, mirroring writeByte in case 21.
             */
            @Override
            public byte getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readByte();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 22 and reads an int.
             */
            @Override
            public int getShortId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 23 and reads a string.
             */
            @Override
            public String getExtInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 24 and reads a string.
             */
            @Override
            public String getName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * createByteArray reads the length case 25 wrote and returns a new array, or null when
             * the stub wrote null.
             */
            @Override
            public byte[] getCookie() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the phone as a long, which case 26 reads with readLong.
             */
            @Override
            public void setCurActivePhone(long phone) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 27 with one string.
             */
            @Override
            public void setLoginIMSI(String imsi) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(imsi);
                    remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 28 with one string.
             */
            @Override
            public void setBigoId(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 29 and reads a long.
             */
            @Override
            public long getPhoneNo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(29, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Builds the array from code 30's reply with createByteArray, null when null was
             * written.
             */
            @Override
            public byte[] getToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Any non-zero int from case 31 counts as true.
             */
            @Override
            public boolean hasCookie() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(31, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Reads code 32's int the same way, non-zero meaning true.
             */
            @Override
            public boolean hasVisitorCookie() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(32, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Reads code 33's int the same way, non-zero meaning true.
             */
            @Override
            public boolean isVisitorServiceValid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(33, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 34 and reads an int.
             */
            @Override
            public int getAppId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(34, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 35 and reads an int.
             */
            @Override
            public int getClientIp() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(35, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 36 and reads a string.
             */
            @Override
            public String getNetworkType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(36, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 37 and reads an int.
             */
            @Override
            public int getLoginTs() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(37, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 38 with no argument and blocks until the stub's clearAppData returns;
             * readException still surfaces any error written.
             */
            @Override
            public void clearAppData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(38, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 39 and reads a string.
             */
            @Override
            public String getPendingKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(39, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 40 with the key string.
             */
            @Override
            public void setPendingKey(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    remote.transact(40, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 41 and reads a string.
             */
            @Override
            public String getGender() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(41, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 42 with the gender string.
             */
            @Override
            public void setGender(String gender) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(gender);
                    remote.transact(42, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 43 and reads one string.
             */
            @Override
            public String getUserInfoDump() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(43, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 44 and reads an int.
             */
            @Override
            public int getBindStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(44, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the status with writeInt, matching readInt in case 45.
             */
            @Override
            public void setBindStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    remote.transact(45, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 46 and reads an int.
             */
            @Override
            public int getUserLevel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(46, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 47 with the nickname string.
             */
            @Override
            public void setNickName(String nickName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(nickName);
                    remote.transact(47, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 48 and reads a string.
             */
            @Override
            public String getNickName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(48, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 49 with one string.
             */
            @Override
            public void setHometown(String hometown) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(hometown);
                    remote.transact(49, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 50 and reads a string.
             */
            @Override
            public String getHometown() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(50, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 51 with the birthday string.
             */
            @Override
            public void setBirthday(String birthday) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(birthday);
                    remote.transact(51, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 52 and reads a string.
             */
            @Override
            public String getBirthday() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(52, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the number as a long for case 53.
             */
            @Override
            public void setPhoneNo(long phoneNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phoneNo);
                    remote.transact(53, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 54 and reads a string.
             */
            @Override
            public String getUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(54, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 55 with the url string.
             */
            @Override
            public void setUrl(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(url);
                    remote.transact(55, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 56 and reads a string.
             */
            @Override
            public String getBigUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(56, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 57 with one string.
             */
            @Override
            public void setBigUrl(String bigUrl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(bigUrl);
                    remote.transact(57, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 58 and reads an int.
             */
            @Override
            public int getYyUid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(58, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 59 and reads a string.
             */
            @Override
            public String getTwUidName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(59, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 60 and reads a string.
             */
            @Override
            public String getTwUrlSwitch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(60, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 61 and reads a string.
             */
            @Override
            public String getVkUidName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(61, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 62 and reads a string.
             */
            @Override
            public String getVkUrlSwitch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(62, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 63 and reads a string.
             */
            @Override
            public String getYoutubeUidName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(63, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 64 and reads a string.
             */
            @Override
            public String getYoutubeUrlSwitch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(64, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 65 and reads a string.
             */
            @Override
            public String getInstagramUidName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(65, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 66 and reads a string.
             */
            @Override
            public String getInstagramUrlSwitch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(66, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 67 and reads a string.
             */
            @Override
            public String getWeiboUidName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(67, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 68 and reads a string.
             */
            @Override
            public String getWeiboUrlSwitch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(68, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 69 with the name string.
             */
            @Override
            public void setName(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    remote.transact(69, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 70 and reads a string.
             */
            @Override
            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(70, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends code 71 with the country code string.
             */
            @Override
            public void setCountryCode(String countryCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(countryCode);
                    remote.transact(71, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends code 72, the last code, and reads a string.
             */
            @Override
            public String getCountryCode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(72, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}

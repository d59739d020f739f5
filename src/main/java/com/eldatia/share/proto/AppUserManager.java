package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.eldatia.share.proto.lbs.PinCodeListener;
import java.util.List;
import java.util.Map;

/**
 * The service's user-profile manager (ui.user.AppUserManager builds it in the service process); other processes
 * reach it through YYGlobals.getAppUserManager(). Results come back through the listener passed in.
 */
public interface AppUserManager extends IInterface {

    /** Registers the user's keys with a pin code (password change by pin). */
    void registerUserKeys(String phone, byte[] pinCode, byte[] salt, byte[] publicKey, ResultListener listener) throws RemoteException;

    /** Updates the own user's profile entries (keys[i] = values[i]). */
    void modifyUserEntries(String[] keys, String[] values, ResultListener listener) throws RemoteException;

    /**
     * A null listener crosses the wire as a null binder, and AppUserInfoListener.Stub.asInterface
     * turns it back into null, so the implementation can receive null.
     */
    void requestUserNames(int[] uids, String[] fields, AppUserInfoListener listener) throws RemoteException;

    void fetchUserStates(int[] uids, String[] fields, AppUserInfoListener listener) throws RemoteException;

    void requestUserIds(int[] uids, AppUserInfoListener listener) throws RemoteException;

    /** Syncs the own user's record. */
    void registerListener(ResultListener listener) throws RemoteException;

    /** Searches users by name. */
    void requestAccountInfo(String name, AppUserInfoListener listener) throws RemoteException;

    /** Binds an account id to the own user. */
    void bindAccount(String userName, ResultListener listener) throws RemoteException;

    /**
     * keys and values travel as two separate arrays; keys[i] matches values[i] only by position,
     * and nothing checks that the lengths agree.
     */
    void updateUserEntries(String[] keys, String[] values, byte type, String extra, ResultListener listener) throws RemoteException;

    /**
     * values goes out with Parcel.writeMap. Every key and value must be a type Parcel.writeValue
     * can marshal, or the proxy throws RuntimeException before transacting.
     */
    void updateUserAttributes(int type, Map values, ResultListener listener) throws RemoteException;

    /**
     * tags goes through writeList, so its elements face the same type limits as map values.
     */
    void requestUserLists(int[] uids, List tags, MapResultListener listener) throws RemoteException;

    void addUserRecord(int version, int flags, String locInfo, String ua, String deviceId, int uid, String extra, ResultListener listener) throws RemoteException;

    /**
     * Same arguments and wire layout as addUserRecord; only the transaction code differs, 13
     * instead of 12. Like every call here it is sent with flags 0, so the caller waits for the
     * service to return.
     */
    void addUserRecordAsync(int version, int flags, String locInfo, String ua, String deviceId, int uid, String extra, ResultListener listener) throws RemoteException;

    void requestUserProfiles(int[] uids, MapResultListener listener) throws RemoteException;

    /**
     * Both booleans cross as ints, 1 for true and 0 for false; the stub treats any nonzero int as
     * true.
     */
    void setUserFlags(long mode, boolean enabled, byte flag, boolean needData, PinCodeListener listener) throws RemoteException;

    void setUserPreference(long mode, byte flag, PinCodeListener listener) throws RemoteException;

    void updateTelephone(long phoneNo, int status, byte pageId, UpdateTelephoneResultListener listener) throws RemoteException;

    void fetchAuthToken(String pkg, String sign, AuthTokenListener listener) throws RemoteException;

    /** Reports (impeaches) content or a user: type, reason, name and the key/value details. */
    void impeachReport(int type, int reason, String name, int[] keys, String[] values, ResultListener listener) throws RemoteException;

    void queryUserCounts(int[] uids, AppUserInfoListener listener) throws RemoteException;

    /**
     * Sent with flags 0 like every other call here, so the caller waits until the service method
     * returns.
     */
    void fetchUserStatesOneWay(int[] uids, String[] fields, AppUserInfoListener listener) throws RemoteException;

    void requestFollowCount(int uid, byte option, long timestamp, FollowCountListener listener) throws RemoteException;

    /**
     * uids is a raw List written with writeList; each element keeps its boxed type, so an Integer
     * and a Long uid arrive as different types.
     */
    void requestFollowsCount(List uids, byte option, long timestamp, FollowsCountListener listener) throws RemoteException;

    /** Looks up uids by user names. */
    void queryAppUsers(String[] names, QueryListener listener) throws RemoteException;

    /** Asks for the new fans count. */
    void attachSession(IntResultListener listener) throws RemoteException;

    /** Sets the listener for pushed new fans counts (null stops them). */
    void releaseSession(IntResultListener listener) throws RemoteException;

    void subscribeUserEvents(int phone, ResultListenerEx listener) throws RemoteException;

    void subscribeUserEventsByName(int whiteId, String name, ResultListenerEx listener) throws RemoteException;

    void putUserMapWithCallback(Map values, ResultListener listener) throws RemoteException;

    void requestUserTokens(String[] keys, MapResultListener listener) throws RemoteException;

    /** Fetches the user token. */
    void unregisterListener(ResultListener listener) throws RemoteException;

    /**
     * Takes no listener. A null info is sent as a 0 flag, and the stub passes null on to the
     * implementation.
     */
    void saveUserInfo(AppUserInfoMap info) throws RemoteException;

    /**
     * Takes no listener either; the caller learns of a failure only through an exception carried
     * back in the reply.
     */
    void putUserMap(Map userInfoMap) throws RemoteException;

    void removeUser(int maskBit) throws RemoteException;

    /**
     * Transaction codes follow the method order, from registerUserKeys = 1 to removeUser = 34.
     * Stub and Proxy must agree on every code and on every argument order, so inserting or
     * reordering a method breaks any peer that still uses the old numbering.
     */
    abstract class Stub extends Binder implements AppUserManager {
        /**
         * Must match in both processes; enforceInterface rejects a call whose token differs, with
         * SecurityException.
         */
        static final String DESCRIPTOR = "com.eldatia.share.proto.IAppUserManager";

        public Stub() {
            // Lets queryLocalInterface find this object, so a caller in the same process gets it
            // directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for null, the local object inside its own process, otherwise a proxy. */
        public static AppUserManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder lives in this process and was registered under
            // DESCRIPTOR.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AppUserManager) {
                return (AppUserManager) iin;
            }
            // Any other binder is wrapped, and each call is then parcelled and sent across
            // processes.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so handing it to another process hands over this
            // object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // The reply to the framework's descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Every case checks the token first, so a caller that wrote another descriptor
                    // is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // Three byte arrays in the order pinCode, salt, publicKey. They share one
                    // type, so if only one side swapped two of them nothing would fail and the
                    // values would simply be mixed up.
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    // The listener binder is always read last, because the proxy writes it after
                    // all other arguments.
                    ResultListener _arg4 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    registerUserKeys(_arg0, _arg1, _arg2, _arg3, _arg4);
                    // Marks a normal return for the proxy's readException; the reply carries no
                    // result data, only this header.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Keys before values; both are String arrays, so only the order tells them
                    // apart.
                    String[] _arg0 = data.createStringArray();
                    String[] _arg1 = data.createStringArray();
                    ResultListener _arg2 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    modifyUserEntries(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0 = data.createIntArray();
                    String[] _arg1 = data.createStringArray();
                    // A null binder becomes a null listener here.
                    AppUserInfoListener _arg2 = AppUserInfoListener.Stub.asInterface(data.readStrongBinder());
                    requestUserNames(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as codes 3 and 21; only the code decides which method runs.
                    int[] _arg0 = data.createIntArray();
                    String[] _arg1 = data.createStringArray();
                    AppUserInfoListener _arg2 = AppUserInfoListener.Stub.asInterface(data.readStrongBinder());
                    fetchUserStates(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only uids and the listener, with no field names, unlike codes 3 and 4.
                    int[] _arg0 = data.createIntArray();
                    AppUserInfoListener _arg1 = AppUserInfoListener.Stub.asInterface(data.readStrongBinder());
                    requestUserIds(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only a listener binder is sent; codes 25, 26 and 31 have the same shape.
                    ResultListener _arg0 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null name written by the proxy arrives as null.
                    String _arg0 = data.readString();
                    AppUserInfoListener _arg1 = AppUserInfoListener.Stub.asInterface(data.readStrongBinder());
                    requestAccountInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    ResultListener _arg1 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    bindAccount(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0 = data.createStringArray();
                    String[] _arg1 = data.createStringArray();
                    // The byte type sits between the arrays and extra, in the same place the proxy
                    // writes it.
                    byte _arg2 = data.readByte();
                    String _arg3 = data.readString();
                    ResultListener _arg4 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    updateUserEntries(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Unmarshalled with this class's loader, so any Parcelable or Serializable
                    // value in the map must be resolvable by that loader. A map written as null
                    // arrives as null.
                    Map _arg1 = data.readHashMap(getClass().getClassLoader());
                    ResultListener _arg2 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    updateUserAttributes(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0 = data.createIntArray();
                    // Mirrors writeList in the proxy; the same class-loader rule holds for the
                    // elements.
                    List _arg1 = data.readArrayList(getClass().getClassLoader());
                    MapResultListener _arg2 = MapResultListener.MapResultListenerStub.asInterface(data.readStrongBinder());
                    requestUserLists(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads version, flags, locInfo, ua, deviceId, uid, extra, then the binder.
                    // With three ints and four Strings, a field shifted by one position can go
                    // unnoticed by type.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    int _arg5 = data.readInt();
                    String _arg6 = data.readString();
                    ResultListener _arg7 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    addUserRecord(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    // The same read sequence as code 12.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    int _arg5 = data.readInt();
                    String _arg6 = data.readString();
                    ResultListener _arg7 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    addUserRecordAsync(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0 = data.createIntArray();
                    MapResultListener _arg1 = MapResultListener.MapResultListenerStub.asInterface(data.readStrongBinder());
                    requestUserProfiles(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    // The boolean arrives as an int; any nonzero value counts as true.
                    boolean _arg1 = data.readInt() != 0;
                    byte _arg2 = data.readByte();
                    boolean _arg3 = data.readInt() != 0;
                    PinCodeListener _arg4 = PinCodeListener.PinCodeListenerStub.asInterface(data.readStrongBinder());
                    setUserFlags(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    byte _arg1 = data.readByte();
                    PinCodeListener _arg2 = PinCodeListener.PinCodeListenerStub.asInterface(data.readStrongBinder());
                    setUserPreference(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    // The widths are long, int, byte. Reading them in any other order misaligns
                    // every later field, the listener binder included.
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    byte _arg2 = data.readByte();
                    UpdateTelephoneResultListener _arg3 = UpdateTelephoneResultListener.UpdateTelephoneResultListenerStub.asInterface(data.readStrongBinder());
                    updateTelephone(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    AuthTokenListener _arg2 = AuthTokenListener.Stub.asInterface(data.readStrongBinder());
                    fetchAuthToken(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    // keys is an int array and values a String array, unlike code 2. Nothing
                    // checks that their lengths match.
                    int[] _arg3 = data.createIntArray();
                    String[] _arg4 = data.createStringArray();
                    ResultListener _arg5 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    impeachReport(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0 = data.createIntArray();
                    AppUserInfoListener _arg1 = AppUserInfoListener.Stub.asInterface(data.readStrongBinder());
                    queryUserCounts(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0 = data.createIntArray();
                    String[] _arg1 = data.createStringArray();
                    AppUserInfoListener _arg2 = AppUserInfoListener.Stub.asInterface(data.readStrongBinder());
                    fetchUserStatesOneWay(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads uid, option and timestamp as int, byte and long, in that order.
                    int _arg0 = data.readInt();
                    byte _arg1 = data.readByte();
                    long _arg2 = data.readLong();
                    FollowCountListener _arg3 = FollowCountListener.Stub.asInterface(data.readStrongBinder());
                    requestFollowCount(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    // The uid list comes first and is read as a raw ArrayList, whereas code 22
                    // sends a single int.
                    List _arg0 = data.readArrayList(getClass().getClassLoader());
                    byte _arg1 = data.readByte();
                    long _arg2 = data.readLong();
                    FollowsCountListener _arg3 = FollowsCountListener.Stub.asInterface(data.readStrongBinder());
                    requestFollowsCount(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0 = data.createStringArray();
                    QueryListener _arg1 = QueryListener.Stub.asInterface(data.readStrongBinder());
                    queryAppUsers(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    IntResultListener _arg0 = IntResultListener.IntResultListenerStub.asInterface(data.readStrongBinder());
                    attachSession(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    IntResultListener _arg0 = IntResultListener.IntResultListenerStub.asInterface(data.readStrongBinder());
                    releaseSession(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    ResultListenerEx _arg1 = ResultListenerEx.ResultListenerExStub.asInterface(data.readStrongBinder());
                    subscribeUserEvents(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    ResultListenerEx _arg2 = ResultListenerEx.ResultListenerExStub.asInterface(data.readStrongBinder());
                    subscribeUserEventsByName(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 29: {
                    data.enforceInterface(DESCRIPTOR);
                    // The same class-loader rule as code 10 applies to this map.
                    Map _arg0 = data.readHashMap(getClass().getClassLoader());
                    ResultListener _arg1 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    putUserMapWithCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 30: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg0 = data.createStringArray();
                    MapResultListener _arg1 = MapResultListener.MapResultListenerStub.asInterface(data.readStrongBinder());
                    requestUserTokens(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 31: {
                    data.enforceInterface(DESCRIPTOR);
                    ResultListener _arg0 = ResultListener.ResultListenerStub.asInterface(data.readStrongBinder());
                    unregisterListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags presence: 0 means null, and any other value is followed
                    // by the parcelled AppUserInfoMap. This matches the proxy's 1/0 write.
                    AppUserInfoMap _arg0 = data.readInt() != 0 ? AppUserInfoMap.CREATOR.createFromParcel(data) : null;
                    saveUserInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    // No listener follows the map, neither here nor in code 34.
                    Map _arg0 = data.readHashMap(getClass().getClassLoader());
                    putUserMap(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    removeUser(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside 1 to 34 go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The client side, used when the service lives in another process. Every method writes the
         * token, then its arguments in declared order, then the listener binder, and waits for the
         * reply.
         */
        static final class Proxy implements AppUserManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // When a proxy is passed back into the service process, this binder resolves there
                // to the local stub.
                return remote;
            }

            @Override
            public void registerUserKeys(String phone, byte[] pinCode, byte[] salt, byte[] publicKey, ResultListener listener) throws RemoteException {
                // Parcels come from a pool and must be recycled exactly once; the finally block
                // does that on every path.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(phone);
                    _data.writeByteArray(pinCode);
                    _data.writeByteArray(salt);
                    _data.writeByteArray(publicKey);
                    // A null listener is sent as a null binder, so asBinder is never called on
                    // null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes the call synchronous: the calling thread blocks until the
                    // service method returns.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception recorded in the reply; after writeNoException it
                    // returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void modifyUserEntries(String[] keys, String[] values, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // keys goes first, because the stub reads the first array as keys.
                    _data.writeStringArray(keys);
                    _data.writeStringArray(values);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestUserNames(int[] uids, String[] fields, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(fields);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchUserStates(int[] uids, String[] fields, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(fields);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestUserIds(int[] uids, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAccountInfo(String name, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindAccount(String userName, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userName);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateUserEntries(String[] keys, String[] values, byte type, String extra, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(keys);
                    _data.writeStringArray(values);
                    // type goes between values and extra, where case 9 reads it with readByte.
                    _data.writeByte(type);
                    _data.writeString(extra);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateUserAttributes(int type, Map values, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // A null map is written as null and comes back as null in the stub.
                    _data.writeMap(values);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestUserLists(int[] uids, List tags, MapResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    // Each element is written with its type tag and must be marshallable by
                    // writeValue.
                    _data.writeList(tags);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addUserRecord(int version, int flags, String locInfo, String ua, String deviceId, int uid, String extra, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in parameter order; case 12 reads the same eight fields in the same
                    // sequence.
                    _data.writeInt(version);
                    _data.writeInt(flags);
                    _data.writeString(locInfo);
                    _data.writeString(ua);
                    _data.writeString(deviceId);
                    _data.writeInt(uid);
                    _data.writeString(extra);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addUserRecordAsync(int version, int flags, String locInfo, String ua, String deviceId, int uid, String extra, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(version);
                    _data.writeInt(flags);
                    _data.writeString(locInfo);
                    _data.writeString(ua);
                    _data.writeString(deviceId);
                    _data.writeInt(uid);
                    _data.writeString(extra);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Also flags 0, so this call also blocks until the service returns.
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestUserProfiles(int[] uids, MapResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserFlags(long mode, boolean enabled, byte flag, boolean needData, PinCodeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(mode);
                    // Booleans go out as 1 or 0 ints, because case 15 reads them with readInt.
                    _data.writeInt(enabled ? 1 : 0);
                    _data.writeByte(flag);
                    _data.writeInt(needData ? 1 : 0);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserPreference(long mode, byte flag, PinCodeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(mode);
                    _data.writeByte(flag);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateTelephone(long phoneNo, int status, byte pageId, UpdateTelephoneResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The long, int, byte order must match the reads in case 17.
                    _data.writeLong(phoneNo);
                    _data.writeInt(status);
                    _data.writeByte(pageId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchAuthToken(String pkg, String sign, AuthTokenListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkg);
                    _data.writeString(sign);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void impeachReport(int type, int reason, String name, int[] keys, String[] values, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order is two ints, a String, the int keys, then the String values.
                    _data.writeInt(type);
                    _data.writeInt(reason);
                    _data.writeString(name);
                    _data.writeIntArray(keys);
                    _data.writeStringArray(values);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserCounts(int[] uids, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchUserStatesOneWay(int[] uids, String[] fields, AppUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(fields);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestFollowCount(int uid, byte option, long timestamp, FollowCountListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeByte(option);
                    _data.writeLong(timestamp);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestFollowsCount(List uids, byte option, long timestamp, FollowsCountListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The list goes first, matching the read in case 23.
                    _data.writeList(uids);
                    _data.writeByte(option);
                    _data.writeLong(timestamp);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryAppUsers(String[] names, QueryListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(names);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void attachSession(IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void releaseSession(IntResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeUserEvents(int phone, ResultListenerEx listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(phone);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeUserEventsByName(int whiteId, String name, ResultListenerEx listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(whiteId);
                    _data.writeString(name);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void putUserMapWithCallback(Map values, ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(values);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(29, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestUserTokens(String[] keys, MapResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(keys);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(ResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(31, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveUserInfo(AppUserInfoMap info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A presence flag comes before the object; case 32 reads this int to decide
                    // whether to unparcel.
                    if (info != null) {
                        _data.writeInt(1);
                        // Flags 0 writes the object as a plain argument, not as a return value.
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(32, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void putUserMap(Map userInfoMap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flattened with writeMap, so every key and value must be marshallable by
                    // writeValue.
                    _data.writeMap(userInfoMap);
                    remote.transact(33, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeUser(int maskBit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(maskBit);
                    remote.transact(34, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

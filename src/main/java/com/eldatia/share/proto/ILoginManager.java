/*
 * Defines both sides of a binder interface for login, registration and logout. A caller gets an
 * ILoginManager from LoginManagerStub.asInterface, which, across processes, is a
 * LoginManagerProxy. The proxy writes the interface token and each argument into a Parcel and
 * sends it under a fixed transaction code. On the service side, onTransact checks the token, reads
 * the arguments back in the same order and calls the matching abstract method that a subclass
 * implements. Every method returns void, so outcomes come back only through listener binders, and
 * both sides must agree on codes and field order.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.eldatia.share.proto.adapter.LoginResultListener;

/**
 * Login service interface. Every call is one-way (flag 1) except updatePassword, which waits
 * for a reply.
 */
public interface ILoginManager extends IInterface {

    /**
     * Extended by the service-side implementation, which supplies the ILoginManager methods that
     * onTransact below dispatches to.
     */
    abstract class LoginManagerStub extends Binder implements ILoginManager {

        /**
         * Null in, null out. A same-process binder is returned as is, and any other binder is
         * wrapped in a proxy.
         */
        public static ILoginManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object attached in the stub constructor only when
            // the binder lives in this process and the descriptor matches, so in-process callers
            // skip parceling entirely.
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.ILoginManager");
            // A local object registered under this descriptor that does not implement
            // ILoginManager fails this check and falls through to a proxy.
            if (iin != null && iin instanceof ILoginManager) {
                return (ILoginManager) iin;
            }
            // For a remote binder, every call from here on is marshalled through transact.
            return new LoginManagerProxy(obj);
        }

        /**
         * Proxy for the login service. Fire-and-forget calls give no error or result except
         * through the listener binders passed in.
         */
        private static final class LoginManagerProxy implements ILoginManager {

            /**
             * The binder every transaction is sent to, and the one asBinder hands back so the
             * proxy itself can be written into a parcel.
             */
            private IBinder remote;

            LoginManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void reconnect(String reason) throws RemoteException {
                // Parcels come from a shared pool, and the finally block returns this one even
                // when transact throws. Every proxy method follows the same obtain, try, recycle
                // shape.
                Parcel _data = Parcel.obtain();
                try {
                    // The token must come first because the stub's enforceInterface reads it
                    // before any argument and rejects a parcel carrying another descriptor.
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeString(reason);
                    // With FLAG_ONEWAY and no reply parcel, transact returns once the call is
                    // sent, so a failure inside the service's reconnect never comes back to this
                    // caller.
                    remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void registerWithPin(long phoneNo, byte[] pinCode, boolean registerAgain, LoginResultListener listener, String[] keys, String[] values, String inviteCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeLong(phoneNo);
                    // writeByteArray records the length before the bytes and writes a null array
                    // as a marker, which createByteArray on the stub side reads back as null.
                    _data.writeByteArray(pinCode);
                    // A boolean travels as an int. The stub treats any nonzero value as true.
                    _data.writeInt(registerAgain ? 1 : 0);
                    // A null listener is sent as a null binder. The stub's asInterface then turns
                    // it back into null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The key and value arrays are written separately, so nothing here checks that
                    // their lengths match.
                    _data.writeStringArray(keys);
                    _data.writeStringArray(values);
                    // inviteCode is written last, so case 2 reads it last. A field appended here
                    // needs a matching read appended there in the same position.
                    _data.writeString(inviteCode);
                    // Code 2 pairs with case 2 in onTransact. The numbers are the whole contract
                    // between proxy and stub, so changing one side alone dispatches to the wrong
                    // method.
                    remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void registerDevice(long uid, byte[] mem, boolean removeDupDevice, LoginResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeLong(uid);
                    _data.writeByteArray(mem);
                    // Encoded as 1 or 0, the same way as registerAgain.
                    _data.writeInt(removeDupDevice ? 1 : 0);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void loginByOtherAccount(String openId, String token, int businessType, String channel, LoginResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeString(openId);
                    _data.writeString(token);
                    // businessType goes over as a raw int with no range check, so the service
                    // receives exactly the value passed.
                    _data.writeInt(businessType);
                    _data.writeString(channel);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void loginWithPassword(String userName, String password, LoginResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeString(userName);
                    _data.writeString(password);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 5 pairs with case 5, which reads the two strings and then the listener
                    // binder.
                    remote.transact(5, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void loginWithDeviceVerify(long phone, byte[] password, String capability, LoginResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeLong(phone);
                    _data.writeByteArray(password);
                    _data.writeString(capability);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 6 pairs with case 6, which reads long, byte array, string and binder in
                    // this order.
                    remote.transact(6, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void loginWithPin(long phoneNo, byte[] pinCode, LoginResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeLong(phoneNo);
                    _data.writeByteArray(pinCode);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Code 7 pairs with case 7.
                    remote.transact(7, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void logout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    // Only the token is written, and case 8 reads nothing after enforceInterface.
                    remote.transact(8, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Transaction code 9. Passes a ResultListener binder, or null when no callback is
             * given.
             */
            @Override
            public final void logoutFromServer(ResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(9, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void updatePassword(String userName, byte[] oldPassword, byte[] newPassword, byte[] pinCode, ResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // A second parcel is needed only here, to carry the header that case 10 writes
                // with writeNoException.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeString(userName);
                    _data.writeByteArray(oldPassword);
                    _data.writeByteArray(newPassword);
                    _data.writeByteArray(pinCode);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // the only two-way call of this interface
                    remote.transact(10, _data, _reply, 0);
                    // Because this call is two-way, remote exceptions come back through the reply
                    // here.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when readException rethrows a remote
                    // exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public LoginManagerStub() {
            // attachInterface stores this object with the descriptor, which is what lets
            // asInterface return it directly to callers in the same process.
            attachInterface(this, "com.eldatia.share.proto.ILoginManager");
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so passing it to another process sends this object, and
            // calls arrive through onTransact.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case mirrors the proxy method with the same code: it checks the token, then
            // reads the arguments in exactly the order they were written.
            switch (code) {
                case 1: {
                    // enforceInterface consumes the token the proxy wrote first and throws when
                    // the descriptor differs, so nothing is read from a parcel meant for another
                    // interface.
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    reconnect(data.readString());
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    // Arguments are evaluated left to right, so the reads follow the proxy's write
                    // order exactly. Reordering parameters would misread the parcel.
                    registerWithPin(data.readLong(), data.createByteArray(), data.readInt() != 0, LoginResultListener.Stub.asInterface(data.readStrongBinder()), data.createStringArray(), data.createStringArray(), data.readString());
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    // A null binder reaches the implementation as a null listener, so
                    // implementations cannot assume a callback is present.
                    registerDevice(data.readLong(), data.createByteArray(), data.readInt() != 0, LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    // The reads go openId, token, the int businessType, then channel, which
                    // matches the proxy's write order exactly.
                    loginByOtherAccount(data.readString(), data.readString(), data.readInt(), data.readString(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    loginWithPassword(data.readString(), data.readString(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    loginWithDeviceVerify(data.readLong(), data.createByteArray(), data.readString(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    loginWithPin(data.readLong(), data.createByteArray(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    // There are no arguments to read, and the token check alone validates the
                    // parcel.
                    logout();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    // This uses ResultListenerStub rather than LoginResultListener.Stub, matching
                    // the ResultListener type that the proxy wrote for code 9.
                    logoutFromServer(ResultListener.ResultListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    // If updatePassword throws, the writeNoException below is skipped.
                    updatePassword(data.readString(), data.createByteArray(), data.createByteArray(), data.createByteArray(), ResultListener.ResultListenerStub.asInterface(data.readStrongBinder()));
                    // Only case 10 writes a reply header, because only its caller passes a reply
                    // parcel.
                    reply.writeNoException();
                    return true;
                }
                // INTERFACE_TRANSACTION is the framework's descriptor query. Answering with the
                // descriptor lets getInterfaceDescriptor work on a remote binder.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.eldatia.share.proto.ILoginManager");
                    return true;
                }
                default: {
                    // Codes this switch does not know go to Binder.onTransact, which handles the
                    // framework's own codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    /**
     * Transaction code 1. One-way.
     */
    void reconnect(String reason) throws RemoteException;

    /**
     * Transaction code 2, one-way. keys and values travel as two separate string arrays in that
     * order, followed by inviteCode.
     */
    void registerWithPin(long phoneNo, byte[] pinCode, boolean registerAgain, LoginResultListener listener, String[] keys, String[] values, String inviteCode) throws RemoteException;

    /**
     * Transaction code 3. The implementation's parameter names differ from these, but only the
     * position of each argument matters on the wire.
     */
    void registerDevice(long accountToken, byte[] password, boolean removeDupDevice, LoginResultListener listener) throws RemoteException;

    /**
     * Transaction code 4, one-way, with the outcome reported only through listener.
     */
    void loginByOtherAccount(String openId, String token, int businessType, String channel, LoginResultListener listener) throws RemoteException;

    /**
     * Transaction code 5, one-way.
     */
    void loginWithPassword(String userName, String password, LoginResultListener listener) throws RemoteException;

    /**
     * Transaction code 6, one-way.
     */
    void loginWithDeviceVerify(long phone, byte[] password, String capability, LoginResultListener listener) throws RemoteException;

    /**
     * Transaction code 7, one-way.
     */
    void loginWithPin(long phoneNo, byte[] pinCode, LoginResultListener listener) throws RemoteException;

    /**
     * Transaction code 8. It carries no arguments and no callback, so the caller never learns when
     * it completes.
     */
    void logout() throws RemoteException;

    /**
     * Transaction code 9, one-way, so callback is the only way a result comes back.
     */
    void logoutFromServer(ResultListener callback) throws RemoteException;

    /**
     * Transaction code 10. This is the only blocking call of the interface.
     */
    void updatePassword(String userName, byte[] oldPassword, byte[] newPassword, byte[] pinCode, ResultListener callback) throws RemoteException;
}

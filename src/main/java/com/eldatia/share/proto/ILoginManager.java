package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.eldatia.share.proto.adapter.LoginResultListener;

/**
 * Login service interface. Every call is one-way (flag 1) except verifyCredentials, which waits
 * for a reply.
 */
public interface ILoginManager extends IInterface {

    abstract class LoginManagerStub extends Binder implements ILoginManager {

        /**
         * Null in, null out. A same-process binder is returned as is, and any other binder is
         * wrapped in a proxy.
         */
        public static ILoginManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.ILoginManager");
            if (iin != null && iin instanceof ILoginManager) {
                return (ILoginManager) iin;
            }
            return new LoginManagerProxy(obj);
        }

        /**
         * Proxy for the login service. Fire-and-forget calls give no error or result except
         * through the listener binders passed in.
         */
        private static final class LoginManagerProxy implements ILoginManager {

            private IBinder remote;

            LoginManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void setAccount(String account) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeString(account);
                    remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void completeLogin(long uid, byte[] token, boolean userMemChange, LoginResultListener listener, String[] logJsonKeys, String[] logJsonVals, String uid64) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeLong(uid);
                    _data.writeByteArray(token);
                    // A boolean travels as an int. The stub treats any nonzero value as true.
                    _data.writeInt(userMemChange ? 1 : 0);
                    // A null listener is sent as a null binder. The stub's asInterface then turns
                    // it back into null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The key and value arrays are written separately, so nothing here checks that
                    // their lengths match.
                    _data.writeStringArray(logJsonKeys);
                    _data.writeStringArray(logJsonVals);
                    _data.writeString(uid64);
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
                    _data.writeInt(removeDupDevice ? 1 : 0);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void loginByPhone(String sessionKey, String code, int codeVersion, String nickName, LoginResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeString(sessionKey);
                    _data.writeString(code);
                    _data.writeInt(codeVersion);
                    _data.writeString(nickName);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void loginByEmail(String email, String vcode, LoginResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeString(email);
                    _data.writeString(vcode);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(5, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void loginWithPassword(long account, byte[] password, String sessionKey, LoginResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeLong(account);
                    _data.writeByteArray(password);
                    _data.writeString(sessionKey);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(6, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void bindSession(long account, byte[] key, LoginResultListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeLong(account);
                    _data.writeByteArray(key);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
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
            public final void setLoginCallback(ResultListener callback) throws RemoteException {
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
            public final void verifyCredentials(String appId, byte[] timestamp, byte[] digest, byte[] builderToken, ResultListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.ILoginManager");
                    _data.writeString(appId);
                    _data.writeByteArray(timestamp);
                    _data.writeByteArray(digest);
                    _data.writeByteArray(builderToken);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // the only two-way call of this interface
                    remote.transact(10, _data, _reply, 0);
                    // Because this call is two-way, remote exceptions come back through the reply
                    // here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public LoginManagerStub() {
            attachInterface(this, "com.eldatia.share.proto.ILoginManager");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    setAccount(data.readString());
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    // Arguments are evaluated left to right, so the reads follow the proxy's write
                    // order exactly. Reordering parameters would misread the parcel.
                    completeLogin(data.readLong(), data.createByteArray(), data.readInt() != 0, LoginResultListener.Stub.asInterface(data.readStrongBinder()), data.createStringArray(), data.createStringArray(), data.readString());
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    registerDevice(data.readLong(), data.createByteArray(), data.readInt() != 0, LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    loginByPhone(data.readString(), data.readString(), data.readInt(), data.readString(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    loginByEmail(data.readString(), data.readString(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    loginWithPassword(data.readLong(), data.createByteArray(), data.readString(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    bindSession(data.readLong(), data.createByteArray(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    logout();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    setLoginCallback(ResultListener.ResultListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.eldatia.share.proto.ILoginManager");
                    verifyCredentials(data.readString(), data.createByteArray(), data.createByteArray(), data.createByteArray(), ResultListener.ResultListenerStub.asInterface(data.readStrongBinder()));
                    // Only case 10 writes a reply header, because only its caller passes a reply
                    // parcel.
                    reply.writeNoException();
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.eldatia.share.proto.ILoginManager");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    /**
     * Transaction code 1. One-way.
     */
    void setAccount(String account) throws RemoteException;

    void completeLogin(long uid, byte[] token, boolean userMemChange, LoginResultListener listener, String[] logJsonKeys, String[] logJsonVals, String uid64) throws RemoteException;

    /**
     * Transaction code 3. The implementation's parameter names differ from these, but only the
     * position of each argument matters on the wire.
     */
    void registerDevice(long accountToken, byte[] password, boolean removeDupDevice, LoginResultListener listener) throws RemoteException;

    void loginByPhone(String sessionKey, String code, int codeVersion, String nickName, LoginResultListener listener) throws RemoteException;

    void loginByEmail(String email, String vcode, LoginResultListener listener) throws RemoteException;

    void loginWithPassword(long account, byte[] password, String sessionKey, LoginResultListener listener) throws RemoteException;

    void bindSession(long uid, byte[] key, LoginResultListener listener) throws RemoteException;

    void logout() throws RemoteException;

    void setLoginCallback(ResultListener callback) throws RemoteException;

    /**
     * Transaction code 10. This is the only blocking call of the interface.
     */
    void verifyCredentials(String appId, byte[] timestamp, byte[] digest, byte[] builderToken, ResultListener callback) throws RemoteException;
}

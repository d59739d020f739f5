/*
 * Binder callback interface for a login outcome, with its Stub and Proxy. The Proxy writes the
 * token and any arguments and calls transact synchronously with code 1 for success or 2 for
 * failure. It then calls readException, so an exception reported by the receiver is rethrown to
 * the caller. Stub.onTransact checks the token, calls the subclass's method and writes a
 * no-exception reply. Both sides must agree on the codes and on the argument order.
 */
package com.eldatia.share.proto.adapter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LoginResultListener extends IInterface {
    void onLoginFailed(int code, String msg) throws RemoteException;

    void onLoginSuccess() throws RemoteException;

    abstract class Stub extends Binder implements LoginResultListener {
        public Stub() {
            // Registers this object under the descriptor, so asInterface in the same process
            // returns it without a Proxy. The string must match the token the Proxy writes.
            attachInterface(this, "com.eldatia.share.proto.linkd.ILoginResultListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.linkd.ILoginResultListener");
                    onLoginSuccess();
                    // The caller stays blocked in transact until this reply is sent, so a slow
                    // onLoginSuccess holds up the thread that reported the result.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.linkd.ILoginResultListener");
                    // The code must be read before the message, to match the write order in
                    // Proxy.onLoginFailed.
                    onLoginFailed(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.linkd.ILoginResultListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns null for a null binder. Returns the object itself when it lives in this process,
         * otherwise a Proxy.
         */
        public static LoginResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.linkd.ILoginResultListener");
            if (iin == null || !(iin instanceof LoginResultListener)) {
                // A Proxy is used when the binder is in another process or its local object does
                // not implement this interface.
                return new Proxy(obj);
            }
            return (LoginResultListener) iin;
        }

        private static final class Proxy implements LoginResultListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onLoginSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.linkd.ILoginResultListener");
                    // Flags 0 make this a synchronous call, unlike Linkd's one-way login.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onLoginFailed(int code, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.linkd.ILoginResultListener");
                    _data.writeInt(code);
                    // msg may be null, because writeString and readString carry null through
                    // unchanged.
                    _data.writeString(msg);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

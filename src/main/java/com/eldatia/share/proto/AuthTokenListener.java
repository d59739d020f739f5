package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for an auth token request.
 */
public interface AuthTokenListener extends IInterface {

    /** Transaction code 1: result code, seq, the token and its status. */
    void onAuthToken(int resCode, int seq, String token, int status) throws RemoteException;

    /** Transaction code 2: no token was given; the result code. */
    void onAuthError(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements AuthTokenListener {
        /**
         * Both ends must use exactly this string, because writeInterfaceToken and enforceInterface
         * compare it on every call.
         */
        static final String DESCRIPTOR = "com.eldatia.share.proto.IAuthTokenListener";

        public Stub() {
            // Registering here lets queryLocalInterface hand this object back to callers in the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for null, the local object inside its own process, otherwise a proxy. */
        public static AuthTokenListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AuthTokenListener) {
                return (AuthTokenListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Codes 1 and 2 are the wire contract with the remote side, so renumbering them
                // breaks existing callers.
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order of resCode, seq, token, status.
                    // Adding or reordering a field needs both sides changed together.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    int _arg3 = data.readInt();
                    onAuthToken(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onAuthError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes fall through so Binder can handle its own system transactions or
                    // return false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements AuthTokenListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAuthToken(int resCode, int seq, String token, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeInt(seq);
                    _data.writeString(token);
                    _data.writeInt(status);
                    // Flags 0 makes this a blocking two-way call that waits for the reply.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Runs even if transact throws, so both pooled parcels are always returned.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onAuthError(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for user info requests: the uids with their info maps, or a failure code.
 */
public interface AppUserInfoListener extends IInterface {

    /** Transaction code 1: uids[i] goes with infos[i]. */
    void onUserInfoChanged(int[] uids, AppUserInfoMap[] infos) throws RemoteException;

    /** Transaction code 2: the request failed with this code. */
    void onUserInfoRemoved(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements AppUserInfoListener {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact.
         * Both processes must carry the same string, or every call fails with SecurityException.
         */
        static final String DESCRIPTOR = "com.eldatia.share.proto.IAppUserInfoListener";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface returns it and
            // same-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for null, the local object inside its own process, otherwise a proxy. */
        public static AppUserInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AppUserInfoListener) {
                return (AppUserInfoListener) iin;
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
                // Reads in the order Proxy writes: the int array, then the typed array. Nothing
                // checks that the two lengths match. A null array arrives as null, and so does a
                // null element of infos.
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0 = data.createIntArray();
                    AppUserInfoMap[] _arg1 = data.createTypedArray(AppUserInfoMap.CREATOR);
                    onUserInfoChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onUserInfoRemoved(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements AppUserInfoListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUserInfoChanged(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeTypedArray(infos, 0);
                    // Flags 0 makes the call synchronous: the caller waits until the listener
                    // method has returned in the other process.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally, so the pooled parcels go back even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUserInfoRemoved(int resCode) throws RemoteException {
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

/*
 * Binder callback interface with two synchronous calls, one passing an int array of ids and one a
 * count, together with its Stub and Proxy. The Proxy writes the token and argument, calls transact
 * with flags 0 and waits for the reply. It then calls readException, so an exception reported by
 * the receiver is rethrown to the caller. Stub.onTransact checks the token, reads the argument and
 * calls the subclass's method before writing a no-exception reply.
 */
package com.eldatia.share.proto.setting;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PullBlackListListener extends IInterface {
    void onBlackList(int[] ids) throws RemoteException;

    void onBlackListCount(int count) throws RemoteException;

    abstract class Stub extends Binder implements PullBlackListListener {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.setting.IPullBlackListListener");
                    // createIntArray returns a new array, or null when the Proxy wrote a null
                    // array through writeIntArray.
                    onBlackList(data.createIntArray());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.setting.IPullBlackListListener");
                    // The count is read as a single int, matching writeInt in
                    // Proxy.onBlackListCount.
                    onBlackListCount(data.readInt());
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.setting.IPullBlackListListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements PullBlackListListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onBlackList(int[] ids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.setting.IPullBlackListListener");
                    _data.writeIntArray(ids);
                    // The caller blocks here until onBlackList on the receiving side has returned.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onBlackListCount(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.setting.IPullBlackListListener");
                    _data.writeInt(count);
                    this.remote.transact(2, _data, _reply, 0);
                    // Rethrows any exception the Stub side reported before the parcels are
                    // recycled in finally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

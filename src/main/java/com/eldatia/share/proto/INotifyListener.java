package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface for one-way notifications made of an int code and a map. Stub and proxy must
 * agree on transaction code 1 and the interface token string.
 */
public interface INotifyListener extends IInterface {
    void onNotify(int i, Map map) throws RemoteException;

    public static abstract class NotifyStub extends Binder implements INotifyListener {
        static final class NotifyProxy implements INotifyListener {
            private IBinder remote;

            NotifyProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onNotify(int i, Map map) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.eldatia.share.proto.INotifyListener");
                    obtain.writeInt(i);
                    // The order written here, int then map, must match the read order in
                    // onTransact.
                    obtain.writeMap(map);
                    this.remote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
        public NotifyStub() {
            attachInterface(this, "com.eldatia.share.proto.INotifyListener");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.eldatia.share.proto.INotifyListener");
                    onNotify(parcel.readInt(), parcel.readHashMap(getClass().getClassLoader()));
                    parcel2.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION is the Binder interface-descriptor query; replying with the
                // token lets callers check which interface the binder implements.
                case IBinder.INTERFACE_TRANSACTION:
                    parcel2.writeString("com.eldatia.share.proto.INotifyListener");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }
}

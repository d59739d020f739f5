package com.eldatia.share.proto.statistic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the statistic calls; the transaction codes 1 to 8 follow the method order
 * below.
 */
public interface IStatisticManager extends IInterface {
    abstract class Stub extends Binder implements IStatisticManager {

        /**
         * Client-side proxy that packs arguments into a Parcel and sends them across the binder.
         */
        private static final class Proxy implements IStatisticManager {
            private IBinder b;

            Proxy(IBinder iBinder) {
                this.b = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.b;
            }

            @Override
            public final int markHttpRequest(int reqUri, long timeout) throws RemoteException {
                // A reply parcel is needed only here, because this is the one call that returns a
                // value.
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.statistic.IStatisticManager");
                    _data.writeInt(reqUri);
                    // The write order, int then long, must match the read order in onTransact case
                    // 1.
                    _data.writeLong(timeout);
                    // Flag 0 is a synchronous call, so the caller blocks until the sequence number
                    // comes back.
                    this.b.transact(1, _data, _reply, 0);
                    // Rethrows any exception that the remote side wrote into the reply.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void markReqSucceed(int fakeUri, int resUri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.statistic.IStatisticManager");
                    _data.writeInt(fakeUri);
                    _data.writeInt(resUri);
                    // Flag 1 is FLAG_ONEWAY: no reply parcel, and the caller does not wait, so
                    // failures on the remote side are not reported.
                    this.b.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void markReqCanceled(int fakeReq) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.statistic.IStatisticManager");
                    _data.writeInt(fakeReq);
                    this.b.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void markReqFailed(int fakeUri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.statistic.IStatisticManager");
                    _data.writeInt(fakeUri);
                    this.b.transact(4, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void markHttpResponse(int fakeUri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.statistic.IStatisticManager");
                    _data.writeInt(fakeUri);
                    this.b.transact(5, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void markTimeout(int fakeReq) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.statistic.IStatisticManager");
                    _data.writeInt(fakeReq);
                    this.b.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void reportEvent(int uri, int costMillis) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.statistic.IStatisticManager");
                    _data.writeInt(uri);
                    _data.writeInt(costMillis);
                    this.b.transact(7, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void reportEventFailed(int uri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.statistic.IStatisticManager");
                    _data.writeInt(uri);
                    this.b.transact(8, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it in
            // the same process.
            attachInterface(this, "com.eldatia.share.proto.statistic.IStatisticManager");
        }

        /**
         * Returns null for a null binder; otherwise returns the local object directly, or a Proxy
         * when the binder is remote.
         */
        public static IStatisticManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.eldatia.share.proto.statistic.IStatisticManager");
            // The instanceof check keeps a binder registered under this descriptor but with
            // another type from being cast.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IStatisticManager)) ? new Proxy(iBinder) : (IStatisticManager) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the interface token first and then reads arguments in the same order
         * the proxy wrote them.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    int markHttpRequest = markHttpRequest(parcel.readInt(), parcel.readLong());
                    // Only case 1 writes a reply; the other cases are one-way and get no reply
                    // parcel.
                    parcel2.writeNoException();
                    parcel2.writeInt(markHttpRequest);
                    return true;
                case 2:
                    parcel.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    markReqSucceed(parcel.readInt(), parcel.readInt());
                    return true;
                case 3:
                    parcel.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    markReqCanceled(parcel.readInt());
                    return true;
                case 4:
                    parcel.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    markReqFailed(parcel.readInt());
                    return true;
                case 5:
                    parcel.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    markHttpResponse(parcel.readInt());
                    return true;
                case 6:
                    parcel.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    markTimeout(parcel.readInt());
                    return true;
                case 7:
                    parcel.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    reportEvent(parcel.readInt(), parcel.readInt());
                    return true;
                case 8:
                    parcel.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    reportEventFailed(parcel.readInt());
                    return true;
                // This constant is INTERFACE_TRANSACTION, a descriptor query answered with the
                // interface name.
                case IBinder.INTERFACE_TRANSACTION:
                    parcel2.writeString("com.eldatia.share.proto.statistic.IStatisticManager");
                    return true;
                default:
                    // Unknown codes fall through to Binder, which returns false.
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }
    }

    int markHttpRequest(int i, long j) throws RemoteException;

    void markReqSucceed(int res, int dur) throws RemoteException;

    void markReqCanceled(int fakeUri) throws RemoteException;

    void markReqFailed(int fakeReq) throws RemoteException;

    void markHttpResponse(int fakeUri) throws RemoteException;

    void markTimeout(int fakeReq) throws RemoteException;

    void reportEvent(int uri, int costMillis) throws RemoteException;

    void reportEventFailed(int uri) throws RemoteException;
}

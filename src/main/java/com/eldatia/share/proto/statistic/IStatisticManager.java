/*
 * Binder interface that lets another process report protocol and HTTP request statistics. Callers
 * get an instance through Stub.asInterface: in the same process they receive the Stub subclass
 * itself, and across processes a Proxy. The Proxy packs each call's arguments into a Parcel under
 * a numeric transaction code, and Stub.onTransact on the receiving side unpacks them in the same
 * order and dispatches them. Only markHttpRequest waits for a reply and returns a value; the other
 * calls are one-way.
 */
package com.eldatia.share.proto.statistic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStatisticManager extends IInterface {
    /**
     * Server-side base class. Subclasses implement the eight statistic methods, and this class
     * routes incoming transactions to them.
     */
    abstract class Stub extends Binder implements IStatisticManager {

        private static final class Proxy implements IStatisticManager {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int markHttpRequest(int reqUri, long timeout) throws RemoteException {
                // Both parcels come from Android's pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain(), _reply = Parcel.obtain();
                try {
                    // The interface token lets the receiving onTransact check, through
                    // enforceInterface, that the parcel is meant for this interface.
                    _data.writeInterfaceToken("com.eldatia.share.proto.statistic.IStatisticManager");
                    _data.writeInt(reqUri);
                    _data.writeLong(timeout);
                    // Code 1 with flags 0 is a blocking call: the thread waits until the remote
                    // side has filled _reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply. On success, the
                    // next value is the int that markHttpRequest returned.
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
                    // FLAG_ONEWAY with a null reply parcel means the call returns without waiting,
                    // and nothing the remote side does comes back to the caller. Each code, 2 to
                    // 8, must match its case in onTransact.
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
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
                    this.remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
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
                    this.remote.transact(4, _data, null, IBinder.FLAG_ONEWAY);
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
                    this.remote.transact(5, _data, null, IBinder.FLAG_ONEWAY);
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
                    this.remote.transact(6, _data, null, IBinder.FLAG_ONEWAY);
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
                    // The two ints are written in the order onTransact reads them back: uri first,
                    // then costMillis.
                    this.remote.transact(7, _data, null, IBinder.FLAG_ONEWAY);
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
                    this.remote.transact(8, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registering this object under the descriptor is what makes queryLocalInterface in
            // asInterface return it directly to callers in the same process.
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
            // A null result and an object of some other type both fall back to a Proxy, so a
            // non-null binder always yields an IStatisticManager.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IStatisticManager)) ? new Proxy(iBinder) : (IStatisticManager) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            // A Stub is itself the binder, so it is returned as is.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case first checks the interface token, then reads arguments in the exact order
            // the Proxy wrote them. A change in that order would silently mix up values of the
            // same type.
            switch (code) {
                case 1:
                    // enforceInterface rejects, by throwing, a parcel whose token does not name
                    // this interface, before any argument is read.
                    data.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    int markHttpRequest = markHttpRequest(data.readInt(), data.readLong());
                    // The reply must start with writeNoException so that the Proxy's readException
                    // passes before it reads the returned int.
                    reply.writeNoException();
                    reply.writeInt(markHttpRequest);
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    // One-way cases write nothing to reply, matching Proxy calls that pass no
                    // reply parcel.
                    markReqSucceed(data.readInt(), data.readInt());
                    return true;
                case 3:
                    data.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    markReqCanceled(data.readInt());
                    return true;
                case 4:
                    data.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    markReqFailed(data.readInt());
                    return true;
                case 5:
                    data.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    markHttpResponse(data.readInt());
                    return true;
                case 6:
                    data.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    markTimeout(data.readInt());
                    return true;
                case 7:
                    data.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    reportEvent(data.readInt(), data.readInt());
                    return true;
                case 8:
                    data.enforceInterface("com.eldatia.share.proto.statistic.IStatisticManager");
                    reportEventFailed(data.readInt());
                    return true;
                // INTERFACE_TRANSACTION is the platform's descriptor query. It is answered with
                // the interface name, without a token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.statistic.IStatisticManager");
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * The returned int travels back through the reply parcel; in StatisticReporter it is the
     * session sequence from ProtoStatManager.startSession.
     */
    int markHttpRequest(int reqUri, long timeout) throws RemoteException;

    void markReqSucceed(int res, int dur) throws RemoteException;

    void markReqCanceled(int fakeUri) throws RemoteException;

    void markReqFailed(int fakeReq) throws RemoteException;

    void markHttpResponse(int fakeUri) throws RemoteException;

    void markTimeout(int fakeReq) throws RemoteException;

    void reportEvent(int uri, int costMillis) throws RemoteException;

    void reportEventFailed(int uri) throws RemoteException;
}

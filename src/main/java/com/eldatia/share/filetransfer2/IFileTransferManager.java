/*
 * Binder interface in the standard AIDL Stub and Proxy layout, through which a client asks for a
 * file server and reports alerts. Stub unpacks incoming transactions and calls the implementation,
 * while Proxy packs the same arguments into a Parcel on the client side. Both sides must use the
 * same descriptor and transaction codes and must write and read arguments in the same order. Each
 * proxy call is sent with FLAG_ONEWAY, so the caller does not wait and no reply parcel is read.
 */
package com.eldatia.share.filetransfer2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFileTransferManager extends IInterface {

    void requestFileServer(boolean isPublic, long taskId, IFileTransferRequestListener listener) throws RemoteException;

    void reportAlert(int eventType, int errorType, int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IFileTransferManager {

        /**
         * Interface token that Proxy writes and enforceInterface checks in onTransact. It also
         * keys queryLocalInterface, so both processes must use the identical string.
         */
        private static final String DESCRIPTOR = "com.eldatia.share.filetransfer.manager.IFileTransferManager";
        /**
         * Codes must match between Stub and Proxy; reordering them sends calls to the wrong
         * method.
         */
        private static final int TRANSACTION_requestFileServer = FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_reportAlert = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object itself when the binder lives in this process, so calls skip
         * parcelling. Otherwise it wraps the remote binder in a Proxy. A null binder gives null.
         */
        public static IFileTransferManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IFileTransferManager) {
                return (IFileTransferManager) iInterface;
            } else {
                return new Proxy(binder);
            }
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
                case TRANSACTION_requestFileServer:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy wrote them: first the boolean as an
                    // int, where non-zero means true, then the long task id, then the listener
                    // binder. asInterface turns that binder into a local object, a Proxy, or null.
                    // No reply is written because the call is one-way.
                    requestFileServer(data.readInt() != 0, data.readLong(), IFileTransferRequestListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_reportAlert:
                    data.enforceInterface(DESCRIPTOR);
                    reportAlert(data.readInt(), data.readInt(), data.readInt());
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IFileTransferManager {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void requestFileServer(boolean isPublic, long taskId, IFileTransferRequestListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isPublic ? 1 : 0);
                    data.writeLong(taskId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_requestFileServer, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void reportAlert(int eventType, int errorType, int errCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventType);
                    data.writeInt(errorType);
                    data.writeInt(errCode);
                    remote.transact(TRANSACTION_reportAlert, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

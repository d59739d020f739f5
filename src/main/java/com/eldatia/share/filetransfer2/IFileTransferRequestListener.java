/*
 * Callback binder interface through which a file server request returns either a raw payload or a
 * result code to its requester. Unlike IFileTransferManager, both calls are synchronous: the proxy
 * waits for the reply parcel and rethrows any exception the remote side recorded. Stub decodes the
 * two transaction codes and Proxy encodes them, so codes and argument order must stay matched.
 */
package com.eldatia.share.filetransfer2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFileTransferRequestListener extends IInterface {

    void onServerPayload(byte[] payload) throws RemoteException;

    void onResultCode(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements IFileTransferRequestListener {

        private static final String DESCRIPTOR = "com.eldatia.share.filetransfer.manager.IFileTransferRequestListener";
        /**
         * The codes are written as the literals 1 and 2, which equal FIRST_CALL_TRANSACTION and
         * the code after it. Stub and Proxy share these constants, so they stay in step.
         */
        private static final int TRANSACTION_onServerPayload = 1;
        private static final int TRANSACTION_onResultCode = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFileTransferRequestListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                if (iInterface != null && iInterface instanceof IFileTransferRequestListener) {
                    return (IFileTransferRequestListener) iInterface;
                } else {
                    return new Proxy(binder);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                } case TRANSACTION_onServerPayload:  {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray returns null when Proxy wrote a null array, so the
                    // implementation can receive null.
                    onServerPayload(data.createByteArray());
                    // Marks success in the reply, so the caller's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                } case TRANSACTION_onResultCode:  {
                    data.enforceInterface(DESCRIPTOR);
                    onResultCode(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IFileTransferRequestListener {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onServerPayload(byte[] proto) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeByteArray(proto);
                    remote.transact(TRANSACTION_onServerPayload, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public final void onResultCode(int resCode) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeInt(resCode);
                    remote.transact(TRANSACTION_onResultCode, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }
}

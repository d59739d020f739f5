/*
 * Callback channel for one-key share outcomes across processes. The service side calls onResults
 * with an array of Result or onError with an int code, and the proxy marshals either into a
 * one-way transaction that the stub's onTransact unpacks on the listener's side. asInterface
 * returns a local implementation when the binder's descriptor matches one in this process and a
 * proxy otherwise.
 */
package com.eldatia.share.proto.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.eldatia.share.proto.model.Result;

public interface OneKeyShareResultListener extends IInterface {
    void onError(int errorCode) throws RemoteException;

    void onResults(Result[] results) throws RemoteException;

    public static abstract class OneKeyShareResultListenerStub extends Binder implements OneKeyShareResultListener {
        private static final String DESCRIPTOR = "com.eldatia.share.proto.share.IOneKeyShareResultListener";

        /**
         * A null binder gives null, which the LiveShareManager stub then passes on as a null
         * listener.
         */
        public static OneKeyShareResultListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof OneKeyShareResultListener)) {
                return (OneKeyShareResultListener) queryLocalInterface;
            }
            return new OneKeyShareResultListenerProxy(iBinder);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArray reads the length written by writeTypedArray and rebuilds
                    // each element with Result.CREATOR; a length of -1 yields a null array.
                    onResults((Result[]) data.createTypedArray(Result.CREATOR));
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // interface transaction: reply with the descriptor
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sends each callback one-way, so the service does not block on the listener and learns
         * nothing of failures inside it.
         */
        private static final class OneKeyShareResultListenerProxy implements OneKeyShareResultListener {
            private IBinder remote;

            OneKeyShareResultListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // com.eldatia.share.proto.callback.OneKeyShareResultListener
            public final void onResults(Result[] results) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(OneKeyShareResultListenerStub.DESCRIPTOR);
                    // Each element is written with a presence flag, so null entries in the array
                    // come back as null entries; flags 0 marks this as an ordinary argument.
                    data.writeTypedArray(results, 0);
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.eldatia.share.proto.callback.OneKeyShareResultListener
            public final void onError(int errorCode) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(OneKeyShareResultListenerStub.DESCRIPTOR);
                    // Only the code travels; no message text accompanies an error.
                    data.writeInt(errorCode);
                    this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

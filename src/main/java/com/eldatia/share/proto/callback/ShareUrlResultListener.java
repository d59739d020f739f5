/*
 * Callback channel for share-link outcomes across processes. onShareUrlResult delivers three
 * strings and onError an int code, each marshalled by the proxy into a one-way transaction that
 * the stub's onTransact unpacks and dispatches to the listener's implementation. asInterface picks
 * a local implementation when the descriptor matches in this process and wraps the binder in a
 * proxy otherwise.
 */
package com.eldatia.share.proto.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ShareUrlResultListener extends IInterface {
    void onError(int errorCode) throws RemoteException;

    void onShareUrlResult(String url, String title, String content) throws RemoteException;

    public static abstract class ShareUrlResultListenerStub extends Binder implements ShareUrlResultListener {
        /**
         * Must equal the token the proxy writes, or enforceInterface refuses codes 1 and 2.
         */
        private static final String DESCRIPTOR = "com.eldatia.share.proto.share.IShareUrlResultListener";

        public static ShareUrlResultListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof ShareUrlResultListener)) {
                return (ShareUrlResultListener) queryLocalInterface;
            }
            return new ShareUrlResultListenerProxy(iBinder);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three reads take url, title
                    // and content in the order the proxy wrote them; null strings come through as
                    // null.
                    onShareUrlResult(data.readString(), data.readString(), data.readString());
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
         * Holds only the remote binder; every call builds a fresh Parcel, sends it and recycles
         * it.
         */
        private static final class ShareUrlResultListenerProxy implements ShareUrlResultListener {
            private IBinder remote;

            ShareUrlResultListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // com.eldatia.share.proto.callback.ShareUrlResultListener
            public final void onShareUrlResult(String url, String title, String content) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ShareUrlResultListenerStub.DESCRIPTOR);
                    data.writeString(url);
                    data.writeString(title);
                    data.writeString(content);
                    // With FLAG_ONEWAY, transact does not wait for the listener to run, and no
                    // reply parcel is read.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.eldatia.share.proto.callback.ShareUrlResultListener
            public final void onError(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ShareUrlResultListenerStub.DESCRIPTOR);
                    data.writeInt(errorCode);
                    // Code 2 must match the onError case in onTransact; code 1 is taken by
                    // onShareUrlResult.
                    this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

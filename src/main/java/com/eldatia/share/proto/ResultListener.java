/*
 * Binder contract for a completion callback, bare or with one int code, delivered one-way from a
 * proxy to the stub in the listener's process. asInterface returns the stub itself within its own
 * process and otherwise a proxy; the proxy writes the descriptor token and any argument under code
 * 1 or 2, and onTransact checks the token and calls the matching abstract method.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultListener extends IInterface {
    void onComplete() throws RemoteException;

    void onCompleteWithCode(int code) throws RemoteException;

    public  static abstract class ResultListenerStub extends Binder implements ResultListener {
        public ResultListenerStub() {
            // Registers under the same descriptor that asInterface looks up and the proxy writes
            // as its token.
            attachInterface(this, "com.eldatia.share.proto.IResultListener");
        }

        public static ResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.IResultListener");
            // No local object, or one of another type, means the binder is remote, so a proxy is
            // returned.
            if (iin == null || !(iin instanceof ResultListener)) {
                return new ResultListenerProxy(obj);
            }
            return (ResultListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // Code 1 carries only the token, so nothing is read after this check.
                    data.enforceInterface("com.eldatia.share.proto.IResultListener");
                    onComplete();
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.IResultListener");
                    // Reads the single int written by the proxy's onCompleteWithCode.
                    onCompleteWithCode(data.readInt());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // Interface transaction: answer with the descriptor
                    reply.writeString("com.eldatia.share.proto.IResultListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class ResultListenerProxy implements ResultListener {
            private IBinder remote;

            ResultListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IResultListener");
                    // One-way with no reply parcel: returns without waiting for onComplete to run
                    // on the other side.
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onCompleteWithCode(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IResultListener");
                    _data.writeInt(code);
                    // Code 2 matches case 2, which reads exactly this one int.
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Binder contract for a result callback carrying an int code, with or without a message string,
 * delivered one-way. asInterface returns an object registered under the descriptor in this
 * process, otherwise a proxy. The proxy writes the token and arguments under code 1 for the
 * message form and code 2 for the bare code, and onTransact reads them back in that order and
 * calls the abstract method.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultListenerEx extends IInterface {
    void onResultCode(int code) throws RemoteException;

    void onResultWithMessage(String message, int code) throws RemoteException;

    public  static abstract class ResultListenerExStub extends Binder implements ResultListenerEx {
        public static ResultListenerEx asInterface(IBinder obj) {
            // Null in gives null out, without any lookup.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.IResultListenerEx");
            // Anything but a same-process object of this interface is wrapped in a proxy.
            if (iin == null || !(iin instanceof ResultListenerEx)) {
                return new ResultListenerExProxy(obj);
            }
            return (ResultListenerEx) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.IResultListenerEx");
                    // Java evaluates arguments left to right, so the string is read before the
                    // int, the order onResultWithMessage writes them.
                    onResultWithMessage(data.readString(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.IResultListenerEx");
                    onResultCode(data.readInt());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // Interface transaction: answer with the descriptor
                    reply.writeString("com.eldatia.share.proto.IResultListenerEx");
                    return true;
                default:
                    // Unmatched codes go to Binder.onTransact, which returns false for codes it
                    // does not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class ResultListenerExProxy implements ResultListenerEx {
            /**
             * Target of every transaction, set once by the constructor and returned by asBinder.
             */
            private IBinder remote;

            ResultListenerExProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onResultWithMessage(String message, int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IResultListenerEx");
                    // A null message is written as a null string and read back as null.
                    _data.writeString(message);
                    _data.writeInt(code);
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onResultCode(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IResultListenerEx");
                    _data.writeInt(code);
                    // Code 2 matches case 2, which reads only this int.
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

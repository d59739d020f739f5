/*
 * Binder contract for two one-way callbacks, one with no arguments and one with two ints, with a
 * stub for the receiving process and a proxy for callers elsewhere. asInterface hands back the
 * local stub or a proxy; the proxy writes the descriptor token and any arguments under code 1 or
 * 2, and onTransact verifies the token and calls the method a subclass supplies.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UpdateTelephoneResultListener extends IInterface {
    void onUpdateComplete() throws RemoteException;

    void onUpdateResult(int resCode, int status) throws RemoteException;

    public  static abstract class UpdateTelephoneResultListenerStub extends Binder implements UpdateTelephoneResultListener {
        public UpdateTelephoneResultListenerStub() {
            // Registers this object under the descriptor that asInterface queries, so within its
            // own process the stub is found and used without marshalling.
            attachInterface(this, "com.eldatia.share.proto.IUpdateTelephoneResultListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Returns null for null, the local object inside its own process, otherwise a proxy. */
        public static UpdateTelephoneResultListener asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder yields null rather than a proxy around nothing.
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.IUpdateTelephoneResultListener");
            // instanceof is false for null, so this single test covers both a missing local object
            // and one of another type.
            if (iin instanceof UpdateTelephoneResultListener) {
                return (UpdateTelephoneResultListener) iin;
            }
            return new UpdateTelephoneResultListenerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 2 reads two ints in the order resCode, status. This matches onUpdateResult in
            // the proxy.
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.IUpdateTelephoneResultListener");
                    // Code 1 carries only the token, so nothing is read after the check.
                    onUpdateComplete();
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.IUpdateTelephoneResultListener");
                    // Java evaluates arguments left to right, so the first readInt goes to resCode
                    // and the second to status.
                    onUpdateResult(data.readInt(), data.readInt());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // Interface transaction: answer with the descriptor
                    reply.writeString("com.eldatia.share.proto.IUpdateTelephoneResultListener");
                    return true;
                default:
                    // Unmatched codes go to Binder.onTransact, which returns false for codes it
                    // does not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class UpdateTelephoneResultListenerProxy implements UpdateTelephoneResultListener {
            /**
             * Set once by the constructor; every transaction goes to it and asBinder returns it.
             */
            private IBinder remote;

            UpdateTelephoneResultListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onUpdateComplete() throws RemoteException {
                // Taken from Parcel's pool and recycled in finally, even when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IUpdateTelephoneResultListener");
                    // One-way with no reply parcel, so this returns without waiting for
                    // onUpdateComplete on the other side.
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The write order of resCode and status must match the two reads in case 2.
             */
            @Override
            public final void onUpdateResult(int resCode, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IUpdateTelephoneResultListener");
                    _data.writeInt(resCode);
                    _data.writeInt(status);
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

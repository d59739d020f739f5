/*
 * Binder callback that reports either an int result or an int failure code. The proxy sends both
 * as one-way transactions (code 1 for a result, 2 for a failure), so the caller does not wait and
 * learns nothing of exceptions thrown on the receiving side. The stub's constructor registers the
 * object under its descriptor, which lets asInterface in the same process return the stub itself
 * instead of a proxy. onTransact checks the token, reads the single int and dispatches to onResult
 * or onFailure.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Int Result Listener Interface
 */
public interface IntResultListener extends IInterface {

    void onResult(int intResult) throws RemoteException;

    void onFailure(int intResult) throws RemoteException;

    abstract class IntResultListenerStub extends Binder implements IntResultListener {

        private static final class IntResultListenerProxy implements IntResultListener {

            private IBinder remote;

            IntResultListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onResult(int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IIntResultListener");
                    _data.writeInt(result);
                    // one-way call, no reply parcel
                    remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onFailure(int reason) throws RemoteException {
                // Same layout as onResult (token, then one int), but under code 2 so that the
                // receiver routes it to onFailure.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IIntResultListener");
                    _data.writeInt(reason);
                    remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * attachInterface is what makes queryLocalInterface find this object, so a listener passed
         * within one process is called directly without marshalling.
         */
        public IntResultListenerStub() {
            attachInterface(this, "com.eldatia.share.proto.IIntResultListener");
        }

        public static IntResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder with no local interface, or one of another type, is wrapped in a proxy that
            // forwards calls through transact.
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.IIntResultListener");
            if (iin != null && iin instanceof IntResultListener) {
                return (IntResultListener) iin;
            }
            return new IntResultListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.eldatia.share.proto.IIntResultListener");
                    // Nothing is written to reply, because the proxy sends these codes one-way and
                    // never reads a reply.
                    onResult(data.readInt());
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.eldatia.share.proto.IIntResultListener");
                    onFailure(data.readInt());
                    return true;
                }
                // INTERFACE_TRANSACTION
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.eldatia.share.proto.IIntResultListener");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}

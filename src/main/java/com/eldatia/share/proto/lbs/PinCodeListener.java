/*
 * Binder interface that carries pin-code results across processes. A success sends the template
 * text, the code, a long request value and a second string as transaction 1. A failure sends only
 * the code as transaction 2. The stub decodes these in the proxy's write order. asInterface lets
 * LbsService turn a received binder into a local listener or a proxy.
 */
package com.eldatia.share.proto.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PinCodeListener extends IInterface {
    void onFailure(int result_code) throws RemoteException;

    void onSuccess(String text, int result_code, long reqid, String checksum) throws RemoteException;

    abstract class PinCodeListenerStub extends Binder implements PinCodeListener {
        public PinCodeListenerStub() {
            attachInterface(this, "com.eldatia.share.proto.lbs.IGetPinCodeListener");
        }

        /**
         * Returns null for a null binder, the local object when it is in-process and of the right
         * type, and otherwise a new proxy.
         */
        public static PinCodeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.lbs.IGetPinCodeListener");
            if (iin == null || !(iin instanceof PinCodeListener)) {
                return new PinCodeListenerProxy(obj);
            }
            return (PinCodeListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.lbs.IGetPinCodeListener");
                    // Arguments are evaluated left to right: the text string, the int code, the
                    // long, then the second string. This matches the proxy's write order.
                    onSuccess(data.readString(), data.readInt(), data.readLong(), data.readString());
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.lbs.IGetPinCodeListener");
                    // A failure carries only the code.
                    onFailure(data.readInt());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.lbs.IGetPinCodeListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class PinCodeListenerProxy implements PinCodeListener {
            private IBinder remote;

            PinCodeListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * One-way send, so this returns without waiting. Nothing thrown by the receiving
             * listener comes back here.
             */
            public final void onSuccess(String text, int result_code, long reqid, String checksum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.lbs.IGetPinCodeListener");
                    _data.writeString(text);
                    _data.writeInt(result_code);
                    _data.writeLong(reqid);
                    _data.writeString(checksum);
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled even when transact throws.
                    _data.recycle();
                }
            }

            public final void onFailure(int result_code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.lbs.IGetPinCodeListener");
                    _data.writeInt(result_code);
                    // Transaction 2 pairs with the stub's failure case, which reads a single int.
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

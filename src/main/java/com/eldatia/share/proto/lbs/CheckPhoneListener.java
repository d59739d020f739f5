/*
 * Binder interface that carries phone-check results across processes. The stub decodes incoming
 * one-way transactions into onSuccess (code 1) or onFailure (code 2). The proxy encodes calls in
 * the same order: the failure code, the two byte arrays, then the nick string. The field order and
 * codes must match on both sides, because the parcel has no field names.
 */
package com.eldatia.share.proto.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CheckPhoneListener extends IInterface {
    void onFailure(int result_code, byte[] cookie, byte[] chars, String prevPhoneUserNick) throws RemoteException;

    void onSuccess(byte[] cookie, byte[] chars) throws RemoteException;

    abstract class CheckPhoneListenerStub extends Binder implements CheckPhoneListener {
        public CheckPhoneListenerStub() {
            // The registered descriptor is what LbsService matches with queryLocalInterface to use
            // an in-process listener without a proxy.
            attachInterface(this, "com.eldatia.share.proto.lbs.ICheckPhoneListener");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.lbs.ICheckPhoneListener");
                    // Java evaluates arguments left to right, so the first array read is the
                    // cookie and the second is the salt, as the proxy writes them.
                    onSuccess(data.createByteArray(), data.createByteArray());
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.lbs.ICheckPhoneListener");
                    // Reads the int code, the cookie array, the salt array and then the nick
                    // string, in the proxy's write order.
                    onFailure(data.readInt(), data.createByteArray(), data.createByteArray(), data.readString());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.lbs.ICheckPhoneListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class CheckPhoneListenerProxy implements CheckPhoneListener {
            private IBinder remote;

            CheckPhoneListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onSuccess(byte[] cookie, byte[] chars) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.lbs.ICheckPhoneListener");
                    // A null array survives the trip: Parcel writes a null marker and
                    // createByteArray on the other side returns null.
                    _data.writeByteArray(cookie);
                    _data.writeByteArray(chars);
                    // One-way send: the call returns at once, with no reply and no error from the
                    // listener.
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public final void onFailure(int result_code, byte[] cookie, byte[] chars, String prevPhoneUserNick) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.lbs.ICheckPhoneListener");
                    _data.writeInt(result_code);
                    _data.writeByteArray(cookie);
                    _data.writeByteArray(chars);
                    _data.writeString(prevPhoneUserNick);
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel returns to the pool even if transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}

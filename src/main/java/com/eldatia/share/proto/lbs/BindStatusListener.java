/*
 * Binder interface that carries bind-status results across processes. The stub's onTransact
 * unpacks an incoming parcel and calls the local onSuccess or onFailure. The proxy packs the same
 * arguments and sends them one-way to a remote binder. Both sides must agree on transaction code 1
 * for success and 2 for failure, and on the field order: the long phone number first, then each
 * boolean as an int or the failure code.
 */
package com.eldatia.share.proto.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BindStatusListener extends IInterface {
    void onFailure(long phoneNum, int code) throws RemoteException;

    void onSuccess(long phoneNum, boolean isUserRegistered, boolean isPasswordSet) throws RemoteException;

    abstract class BindStatusListenerStub extends Binder implements BindStatusListener {
        public BindStatusListenerStub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the stub
            // itself. LbsService relies on that to call an in-process listener directly instead of
            // through a proxy.
            attachInterface(this, "com.eldatia.share.proto.lbs.IGetUserBindStatusListener");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays false unless the second flag int in the parcel is non-zero.
            boolean isPasswordSet = false;
            switch (code) {
                case 1:
                    // Rejects the parcel unless the sender wrote this same interface token, which
                    // the proxy does first.
                    data.enforceInterface("com.eldatia.share.proto.lbs.IGetUserBindStatusListener");
                    long phoneNum = data.readLong();
                    // Booleans travel as ints, and any non-zero value reads as true. The proxy
                    // writes 1 or 0, in the order registered flag, then password flag.
                    boolean isUserRegistered = data.readInt() != 0;
                    if (data.readInt() != 0) {
                        isPasswordSet = true;
                    }
                    onSuccess(phoneNum, isUserRegistered, isPasswordSet);
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.lbs.IGetUserBindStatusListener");
                    // Arguments are read left to right: the long phone number, then the int code,
                    // matching the proxy's write order.
                    onFailure(data.readLong(), data.readInt());
                    return true;
                // Answers the framework's descriptor query with the same string the stub
                // registered.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.lbs.IGetUserBindStatusListener");
                    return true;
                default:
                    // Codes other than 1, 2 and the descriptor query go to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class BindStatusListenerProxy implements BindStatusListener {
            private IBinder remote;

            BindStatusListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onSuccess(long phoneNum, boolean isUserRegistered, boolean isPasswordSet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.lbs.IGetUserBindStatusListener");
                    _data.writeLong(phoneNum);
                    int i = 0;
                    _data.writeInt(isUserRegistered ? 1 : 0);
                    if (isPasswordSet) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    // FLAG_ONEWAY returns without waiting for the listener, so no reply parcel is
                    // passed and exceptions thrown by the listener do not come back here.
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The pooled parcel goes back to the pool even when transact throws.
                    _data.recycle();
                }
            }

            public final void onFailure(long phoneNum, int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.lbs.IGetUserBindStatusListener");
                    _data.writeLong(phoneNum);
                    _data.writeInt(code);
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Binder callback interface with two one-way calls, one carrying a result Map and one an int code,
 * together with its Stub and Proxy. The Proxy writes the token and argument and calls transact
 * with FLAG_ONEWAY. So the sender never waits and never sees an exception thrown by the receiver.
 * Stub.onTransact checks the token and calls the subclass's method without writing any reply.
 */
package com.eldatia.share.proto.setting;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface HostRsp extends IInterface {
    void onHostCode(int code) throws RemoteException;

    void onHostResult(Map map) throws RemoteException;

    abstract class Stub extends Binder implements HostRsp {
        public Stub() {
            // Registers this object under the descriptor that every case enforces and every Proxy
            // call writes as its token.
            attachInterface(this, "com.eldatia.share.proto.setting.IHostRsp");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.setting.IHostRsp");
                    // The map is read with this class's loader. It must match the writeMap in
                    // Proxy.onHostResult.
                    onHostResult(data.readHashMap(getClass().getClassLoader()));
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.setting.IHostRsp");
                    // No writeNoException here, because the Proxy sends this code one-way and
                    // reads no reply.
                    onHostCode(data.readInt());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.setting.IHostRsp");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements HostRsp {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onHostResult(Map map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.setting.IHostRsp");
                    // Each map key and value must be a type Parcel can write, otherwise writeMap
                    // throws before transact is reached.
                    _data.writeMap(map);
                    // Returns once the call is queued, and the map reaches onHostResult later on a
                    // Binder thread of the receiver.
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onHostCode(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.setting.IHostRsp");
                    _data.writeInt(code);
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

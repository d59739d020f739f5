/*
 * Binder callback that delivers either a Map result or an int result code, both as one-way
 * transactions (codes 1 and 2). The proxy flattens the map with Parcel.writeMap, and the stub
 * rebuilds it with readHashMap using its own class loader. The stub registers itself under its
 * descriptor, so asInterface returns the local object in-process and a proxy otherwise. The
 * descriptor and codes must match on both sides.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Map Result Listener Interface
 */
public interface MapResultListener extends IInterface {

    void onMapResult(Map mapResult) throws RemoteException;

    void onResult(int rescode) throws RemoteException;

    abstract class MapResultListenerStub extends Binder implements MapResultListener {

        private static final class MapResultListenerProxy implements MapResultListener {

            private IBinder remote;

            MapResultListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onMapResult(Map mapResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IMapResultListener");
                    // writeMap writes each key and value with writeValue, so every entry must be a
                    // type Parcel can marshal; anything else throws a RuntimeException before the
                    // transaction is made.
                    _data.writeMap(mapResult);
                    remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onResult(int rescode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IMapResultListener");
                    _data.writeInt(rescode);
                    // One-way like onMapResult: the caller returns at once, and a failure on the
                    // receiving side is not reported back.
                    remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Registering under the descriptor lets asInterface hand same-process callers this object
         * directly.
         */
        public MapResultListenerStub() {
            attachInterface(this, "com.eldatia.share.proto.IMapResultListener");
        }

        public static MapResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.IMapResultListener");
            if (iin != null && iin instanceof MapResultListener) {
                return (MapResultListener) iin;
            }
            return new MapResultListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.eldatia.share.proto.IMapResultListener");
                    // readHashMap always returns a HashMap, whatever Map type was sent. The
                    // concrete subclass's class loader is used to resolve Parcelable or
                    // Serializable values in the map.
                    onMapResult(data.readHashMap(getClass().getClassLoader()));
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.eldatia.share.proto.IMapResultListener");
                    onResult(data.readInt());
                    return true;
                }
                // INTERFACE_TRANSACTION
                case IBinder.INTERFACE_TRANSACTION: {
                    // Answers descriptor queries with the same string that the proxy writes as its
                    // interface token.
                    reply.writeString("com.eldatia.share.proto.IMapResultListener");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}

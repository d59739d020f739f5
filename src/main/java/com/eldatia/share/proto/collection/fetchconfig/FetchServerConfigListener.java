/*
 * Binder interface that carries a config map or an error code back across processes. Proxy is the
 * sending side: it writes the interface token and the argument, then makes a one-way transaction.
 * Stub is the receiving side: onTransact checks the token, unpacks the argument and calls
 * onConfigFetched or onError on the local object. The transaction codes 1 and 2 and the descriptor
 * string must be the same on both sides.
 */
package com.eldatia.share.proto.collection.fetchconfig;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface FetchServerConfigListener extends IInterface {
    /**
     * The map travels through Parcel.writeMap and comes back as a HashMap, so its keys and values
     * must be types a Parcel can write.
     */
    void onConfigFetched(Map map) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    public static abstract class Stub extends Binder implements FetchServerConfigListener {

        /**
         * Wraps a binder from another process. FetchServerConfigManager.Stub also builds one when
         * the incoming listener binder is not local.
         */
        static final class Proxy implements FetchServerConfigListener {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onConfigFetched(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.proto.collection.config.IFetchServerConfigListener");
                    data.writeMap(map);
                    // FLAG_ONEWAY with a null reply returns without waiting for the receiver, so
                    // nothing from the receiver's side comes back to this caller.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the parcel returns to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            public final void onError(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.proto.collection.config.IFetchServerConfigListener");
                    data.writeInt(errorCode);
                    this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // attachInterface lets queryLocalInterface in the same process return this object
            // directly instead of a Proxy.
            attachInterface(this, "com.eldatia.share.proto.collection.config.IFetchServerConfigListener");
        }

        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    parcel.enforceInterface("com.eldatia.share.proto.collection.config.IFetchServerConfigListener");
                    // Reads the map with this class's loader, so parcelable values can be resolved
                    // into their classes.
                    onConfigFetched(parcel.readHashMap(getClass().getClassLoader()));
                    return true;
                case 2:
                    parcel.enforceInterface("com.eldatia.share.proto.collection.config.IFetchServerConfigListener");
                    onError(parcel.readInt());
                    return true;
                // interface descriptor query
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.collection.config.IFetchServerConfigListener");
                    return true;
                default:
                    // Codes other than these go to Binder's default handling.
                    return super.onTransact(code, parcel, reply, flags);
            }
        }
    }
}

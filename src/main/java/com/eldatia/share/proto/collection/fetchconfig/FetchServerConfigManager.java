/*
 * Binder interface for asking another process to fetch config by integer types. Stub.asInterface
 * gives callers the local object when the binder lives in their own process, and otherwise a
 * Proxy. The Proxy writes the types, client info map, needNormal flag and listener binder, then
 * makes a blocking transaction 1. On the other side, Stub.onTransact reads the same values in the
 * same order, rebuilds the listener, calls fetchConfig and writes a no-exception reply. Config
 * results come back later through the listener, not through this call.
 */
package com.eldatia.share.proto.collection.fetchconfig;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface FetchServerConfigManager extends IInterface {
    /**
     * Returns nothing. Results and errors reach the given listener, which may be null.
     */
    void fetchConfig(int[] reqTypes, Map map, boolean needNormal, FetchServerConfigListener fetchServerConfigListener) throws RemoteException;

    public static abstract class Stub extends Binder implements FetchServerConfigManager {

        private static final class Proxy implements FetchServerConfigManager {
            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void fetchConfig(int[] reqTypes, Map map, boolean needNormal,
                                          FetchServerConfigListener fetchServerConfigListener)
                                          throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.proto.collection.config.IFetchServerConfigManager");
                    data.writeIntArray(reqTypes);
                    data.writeMap(map);
                    // The boolean travels as an int, 1 or 0. onTransact treats any nonzero value
                    // as true.
                    data.writeInt(!needNormal ? 0 : 1);
                    // A null listener is sent as a null binder, and the receiving side then passes
                    // a null listener to fetchConfig.
                    data.writeStrongBinder(fetchServerConfigListener != null ? fetchServerConfigListener.asBinder() : null);
                    // Flag 0 makes the call synchronous. readException rethrows any exception the
                    // remote side wrote into the reply.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, whether transact succeeds or throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static FetchServerConfigManager asInterface(IBinder binder) {
            // A null binder yields null, not a Proxy.
            if (binder == null) {
                return null;
            }
            IInterface localInterface =
                    binder.queryLocalInterface("com.eldatia.share.proto.collection.config.IFetchServerConfigManager");
            // queryLocalInterface returns null when the binder belongs to another process. In that
            // case the binder is wrapped in a Proxy, while a same-process Stub is returned as
            // itself.
            if (localInterface == null ||
                !(localInterface instanceof FetchServerConfigManager)) {
                return new Proxy(binder);
            }
            return (FetchServerConfigManager) localInterface;
        }

        public Stub() {
            attachInterface(this, "com.eldatia.share.proto.collection.config.IFetchServerConfigManager");
        }

        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            FetchServerConfigListener fetchServerConfigListener = null;
            switch (code) {
                case 1:
                    parcel.enforceInterface("com.eldatia.share.proto.collection.config.IFetchServerConfigManager");
                    // Reads must follow the Proxy's write order exactly: int array, map, int flag,
                    // binder. Any mismatch shifts every later value.
                    int[] reqTypes = parcel.createIntArray();
                    Map clientInfo = parcel.readHashMap(getClass().getClassLoader());
                    boolean needNormal = parcel.readInt() != 0;
                    IBinder listenerBinder = parcel.readStrongBinder();
                    // Same local-or-proxy choice as asInterface, applied to the listener. A null
                    // binder leaves the listener null.
                    if (listenerBinder != null) {
                        IInterface localInterface =
                                                    listenerBinder.queryLocalInterface(
                                                        "com.eldatia.share.proto.collection.config.IFetchServerConfigListener");
                        if (localInterface == null ||
                            !(localInterface instanceof FetchServerConfigListener)) {
                            fetchServerConfigListener =
                                                    new FetchServerConfigListener.Stub
                                                            .Proxy(listenerBinder);
                        } else {
                            fetchServerConfigListener =
                                                    (FetchServerConfigListener) localInterface;
                        }
                    }
                    fetchConfig(reqTypes, clientInfo, needNormal, fetchServerConfigListener);
                    // Written after fetchConfig returns, so the caller's readException finds no
                    // error unless fetchConfig threw.
                    reply.writeNoException();
                    return true;
                // interface descriptor query
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.collection.config.IFetchServerConfigManager");
                    return true;
                default:
                    return super.onTransact(code, parcel, reply, flags);
            }
        }
    }
}

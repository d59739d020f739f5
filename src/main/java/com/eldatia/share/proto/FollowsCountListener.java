package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;

/**
 * Binder callback for the follow and fans counts of several users, each map keyed by uid.
 */
public interface FollowsCountListener extends IInterface {

    /** Transaction code 1. */
    void onFollowsCount(Map followCountMap, Map fansCountMap) throws RemoteException;

    /** Transaction code 2: the request failed with this code. */
    void onFollowsCountError(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements FollowsCountListener {
        static final String DESCRIPTOR = "com.eldatia.share.proto.IFollowsCountListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for null, the local object inside its own process, otherwise a proxy. */
        public static FollowsCountListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FollowsCountListener) {
                return (FollowsCountListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The maps are raw, so no key or value type is checked. A map written as null
                    // comes back as null. The class loader is only needed for Parcelable values.
                    Map _arg0 = data.readHashMap(getClass().getClassLoader());
                    Map _arg1 = data.readHashMap(getClass().getClassLoader());
                    // Follow counts come first and fans counts second, the same order the Proxy
                    // writes them.
                    onFollowsCount(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onFollowsCountError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements FollowsCountListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFollowsCount(Map followCountMap, Map fansCountMap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeMap writes each key and value with writeValue. A type Parcel cannot
                    // write throws here, before transact.
                    _data.writeMap(followCountMap);
                    _data.writeMap(fansCountMap);
                    // Waits for the reply; readException rethrows what the remote side reported.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Pooled parcels go back even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFollowsCountError(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

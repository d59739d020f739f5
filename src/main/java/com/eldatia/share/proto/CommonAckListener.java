package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback carrying one result code of a request (follow, unfollow, black list, ...).
 */
public interface CommonAckListener extends IInterface {

    /** Transaction code 1: the request finished with this result code. */
    void onAck(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements CommonAckListener {
        /**
         * Both ends must use this exact token: enforceInterface rejects a call whose
         * writeInterfaceToken differs.
         */
        static final String DESCRIPTOR = "com.eldatia.share.proto.ICommonAckListener";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it and callers
            // in the same process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for null, the local object inside its own process, otherwise a proxy. */
        public static CommonAckListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CommonAckListener) {
                return (CommonAckListener) iin;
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
                // Answers the framework's query for the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Arguments must be read in the order Proxy.onAck writes them.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onAck(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements CommonAckListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAck(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    // Flags 0 make the call wait for the reply; readException rethrows an
                    // exception the remote side wrote.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Pooled parcels go back even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

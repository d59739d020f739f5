package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for a relation query: one relation byte per uid, or a failure code.
 */
public interface RelationListener extends IInterface {

    /** Transaction code 1: relations[i] belongs to uids[i]. */
    void onRelationResult(int[] uids, byte[] relations) throws RemoteException;

    /** Transaction code 2: the query failed with this code. */
    void onRelationError(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements RelationListener {
        /**
         * Both processes write and check this exact token. It differs from this interface's name,
         * so it must stay as is.
         */
        static final String DESCRIPTOR = "com.eldatia.share.proto.IGetRelationListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for null, the local object inside its own process, otherwise a proxy. */
        public static RelationListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the same process, the stub attached under DESCRIPTOR comes back directly, so
            // calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RelationListener) {
                return (RelationListener) iin;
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
                    // This rejects a transaction whose token is not DESCRIPTOR. The reads must
                    // follow the Proxy's write order: int array first, then byte array.
                    data.enforceInterface(DESCRIPTOR);
                    int[] _arg0 = data.createIntArray();
                    byte[] _arg1 = data.createByteArray();
                    onRelationResult(_arg0, _arg1);
                    // Lets the caller's readException return normally, meaning the call completed
                    // without throwing.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onRelationError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements RelationListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRelationResult(int[] uids, byte[] relations) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because onTransact checks it before reading any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeByteArray(relations);
                    // Flags 0 makes this a two-way call, so the thread blocks until the listener
                    // has returned.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling happens in finally so both parcels go back to the pool even if
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRelationError(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    // The code here must match the case in onTransact that reads a single int.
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

/*
 * Defines a Binder interface with seven calls, together with its Stub and Proxy. A client turns an
 * IBinder into a Linkd with Stub.asInterface and, for a binder in another process, gets a Proxy.
 * The Proxy writes the interface token and any argument into a Parcel and calls transact with a
 * fixed code. Stub.onTransact checks the token, dispatches on the code to the method a subclass
 * implements, and writes the result back. diagnose and login are one-way: the caller does not
 * wait, and no reply or exception comes back to it.
 */
package com.eldatia.share.proto.adapter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the link service. The transaction codes 1 to 7 are shared by the Stub and
 * Proxy, and both must be changed together.
 */
public interface Linkd extends IInterface {
    void diagnose() throws RemoteException;

    long getLastHeartbeat() throws RemoteException;

    int getState() throws RemoteException;

    int getStatus() throws RemoteException;

    long getUptime() throws RemoteException;

    boolean isConnected() throws RemoteException;

    /**
     * The listener travels as a binder so the service can call back to the caller's process. A
     * null listener is sent as a null binder and arrives as null.
     */
    void login(LoginResultListener loginResultListener) throws RemoteException;

    abstract class Stub extends Binder implements Linkd {
        public Stub() {
            // Registers this object under the descriptor, so asInterface in the same process
            // returns it directly instead of a Proxy. The string must match the token that each
            // Proxy method writes and each case enforces.
            attachInterface(this, "com.eldatia.share.proto.linkd.ILinkd");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // These locals are shared by result type: the int is for codes 1 and 2, the boolean
            // for 5, and the long for 6 and 7.
            int _result;
            boolean _result2;
            long _result3;
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.linkd.ILinkd");
                    _result = getState();
                    // The no-exception header must precede the value, because the Proxy calls
                    // readException before it reads the result.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.linkd.ILinkd");
                    _result = getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 3:
                    data.enforceInterface("com.eldatia.share.proto.linkd.ILinkd");
                    // Nothing is written to reply, because the Proxy sends this code one-way and
                    // reads no reply.
                    diagnose();
                    return true;
                case 4:
                    data.enforceInterface("com.eldatia.share.proto.linkd.ILinkd");
                    // asInterface gives a same-process listener directly and a remote one through
                    // its Proxy. A null binder yields a null listener.
                    login(LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 5:
                    data.enforceInterface("com.eldatia.share.proto.linkd.ILinkd");
                    _result2 = isConnected();
                    reply.writeNoException();
                    // The boolean is sent as an int, 1 for true and 0 for false.
                    // Proxy.isConnected treats any non-zero value as true.
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case 6:
                    data.enforceInterface("com.eldatia.share.proto.linkd.ILinkd");
                    _result3 = getLastHeartbeat();
                    reply.writeNoException();
                    reply.writeLong(_result3);
                    return true;
                case 7:
                    data.enforceInterface("com.eldatia.share.proto.linkd.ILinkd");
                    _result3 = getUptime();
                    reply.writeNoException();
                    reply.writeLong(_result3);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.linkd.ILinkd");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns null for a null binder. Returns the object itself when it lives in this process,
         * otherwise a Proxy.
         */
        public static Linkd asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.linkd.ILinkd");
            // The instanceof test falls back to a Proxy when a local object registered under this
            // descriptor does not implement Linkd.
            if (iin == null || !(iin instanceof Linkd)) {
                return new Proxy(obj);
            }
            return (Linkd) iin;
        }

        private static final class Proxy implements Linkd {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int getState() throws RemoteException {
                // Both parcels come from the pool and are returned in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.linkd.ILinkd");
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.linkd.ILinkd");
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void diagnose() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.linkd.ILinkd");
                    // With FLAG_ONEWAY and a null reply, transact returns without waiting for
                    // diagnose to run.
                    this.remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void login(LoginResultListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.linkd.ILinkd");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    // writeStrongBinder accepts null, so a null listener needs no separate flag.
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final boolean isConnected() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.linkd.ILinkd");
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final long getLastHeartbeat() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.linkd.ILinkd");
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    // Read as a long to match the Stub's writeLong for code 6.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final long getUptime() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.linkd.ILinkd");
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

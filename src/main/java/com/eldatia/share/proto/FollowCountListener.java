package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for the follow and fans counts of one user.
 */
public interface FollowCountListener extends IInterface {

    /** Transaction code 1: follow count, fans count, the option asked and the follow event count. */
    void onFollowCount(int followCount, int fansCount, byte option, int followEventCount) throws RemoteException;

    /** Transaction code 2: the request failed with this code. */
    void onFollowCountError(int resCode) throws RemoteException;

    abstract class Stub extends Binder implements FollowCountListener {
        /**
         * Both ends must use this exact token, or enforceInterface fails the call.
         */
        static final String DESCRIPTOR = "com.eldatia.share.proto.IFollowCountListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for null, the local object inside its own process, otherwise a proxy. */
        public static FollowCountListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FollowCountListener) {
                return (FollowCountListener) iin;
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
                // The read order must match Proxy.onFollowCount: int, int, byte, int. Moving one
                // field shifts every field after it.
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // option is a single byte on the wire, so the type must change on both ends
                    // together.
                    byte _arg2 = data.readByte();
                    int _arg3 = data.readInt();
                    onFollowCount(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                // Code 2 must stay paired with the code Proxy.onFollowCountError sends.
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onFollowCountError(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Other codes go to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements FollowCountListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFollowCount(int followCount, int fansCount, byte option, int followEventCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(followCount);
                    _data.writeInt(fansCount);
                    // Same position as the readByte in case 1.
                    _data.writeByte(option);
                    _data.writeInt(followEventCount);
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
            public void onFollowCountError(int resCode) throws RemoteException {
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

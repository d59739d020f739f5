package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * Binder callback for a page of followed or following users.
 */
public interface FollowUserInfoListener extends IInterface {

    /** Transaction code 1: one page of users with their relations, the next cursor and the page flags. */
    void onFollowUserInfos(List<UserInfoStruct> userInfos, int[] relations, long cursor, int requestId, int flags) throws RemoteException;

    /** Transaction code 2: the page failed with this code. */
    void onFollowUserInfoError(int resCode, int requestId) throws RemoteException;

    abstract class Stub extends Binder implements FollowUserInfoListener {
        /**
         * This string, not the class name, identifies the interface; both ends must carry it
         * unchanged.
         */
        static final String DESCRIPTOR = "com.eldatia.share.proto.IGetFollowUserInfoListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for null, the local object inside its own process, otherwise a proxy. */
        public static FollowUserInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof FollowUserInfoListener) {
                return (FollowUserInfoListener) iin;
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
                    // A null list is written as length -1 and comes back as null, so
                    // onFollowUserInfos can get null here. The same holds for the int array on the
                    // next line.
                    List<UserInfoStruct> _arg0 = data.createTypedArrayList(UserInfoStruct.CREATOR);
                    int[] _arg1 = data.createIntArray();
                    // The read order must match Proxy.onFollowUserInfos: list, int array, long,
                    // int, int.
                    long _arg2 = data.readLong();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    onFollowUserInfos(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Error arguments are result code first, then request id.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    onFollowUserInfoError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class Proxy implements FollowUserInfoListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFollowUserInfos(List<UserInfoStruct> userInfos, int[] relations, long cursor, int requestId, int flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes -1 for a null list, which the reader turns into null.
                    _data.writeTypedList(userInfos);
                    _data.writeIntArray(relations);
                    _data.writeLong(cursor);
                    _data.writeInt(requestId);
                    _data.writeInt(flags);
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
            public void onFollowUserInfoError(int resCode, int requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeInt(requestId);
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

/*
 * Binder interface that carries a list of user-info records, or a status pair, back to a listener
 * that may live in another process. asInterface returns the object from queryLocalInterface when
 * it is found and implements this interface, and otherwise wraps the binder in a proxy. The proxy
 * writes the interface token and then the arguments in a fixed order, and makes a blocking
 * transaction with code 1 or 2. onTransact checks the token, reads the values back in the same
 * order and calls the matching method. The descriptor string, the codes and the argument order
 * must match on both sides.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder listener that returns user info for a requested uid. Its descriptor is
 * "com.eldatia.share.proto.IGetUserInfoListener".
 */
public interface GetUserInfoListener extends IInterface {


    void onUserInfoList(List<UserInfoStruct> userInfoList, long requestUid, int uidType) throws
            RemoteException;

    void onStatus(int resultCode, int status) throws RemoteException;

    abstract class GetUserInfoListenerStub extends Binder implements GetUserInfoListener {

        /**
         * A null binder yields null rather than a proxy, so callers must check the result.
         */
        public static GetUserInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.IGetUserInfoListener");
            if (iin != null && iin instanceof GetUserInfoListener) {
                return (GetUserInfoListener) iin;
            }
            return new GetUserInfoListenerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.eldatia.share.proto.IGetUserInfoListener");
                    // The reads must mirror the proxy's writes exactly (typed list, then long,
                    // then int); createTypedArrayList rebuilds each element through
                    // UserInfoStruct.CREATOR.
                    onUserInfoList(data.createTypedArrayList(UserInfoStruct.CREATOR),
                            data.readLong(), data.readInt());
                    // Marks the reply as successful so that the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.eldatia.share.proto.IGetUserInfoListener");
                    onStatus(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Answers descriptor queries such as Binder.getInterfaceDescriptor with the same
                // string that enforceInterface checks.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.eldatia.share.proto.IGetUserInfoListener");
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's default handling, which covers the framework's
                    // system codes and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static final class GetUserInfoListenerProxy implements GetUserInfoListener {

            private IBinder remote;

            GetUserInfoListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onUserInfoList(List<UserInfoStruct> userInfoList, long requestUid,
                                             int uidType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IGetUserInfoListener");
                    _data.writeTypedList(userInfoList);
                    _data.writeLong(requestUid);
                    _data.writeInt(uidType);
                    // Flags 0 makes this a blocking call: the caller waits until the remote
                    // onTransact returns, and readException then rethrows any exception written
                    // into the reply.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onStatus(int resultCode, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IGetUserInfoListener");
                    _data.writeInt(resultCode);
                    _data.writeInt(status);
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

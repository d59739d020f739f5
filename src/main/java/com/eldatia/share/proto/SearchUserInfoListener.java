/*
 * Binder callback for user search results, which carry a list of user-info records plus an int
 * array of uids, or a single result code. Unlike the one-way listeners, both calls are blocking
 * transactions: the proxy waits for a reply and rethrows any exception the receiver reports. The
 * stub registers itself under the descriptor, checks the token on each call and reads the
 * arguments in the same order the proxy writes them.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder listener that delivers user-info search results. Both the proxy and the stub use the
 * descriptor "com.eldatia.share.proto.IGetSearchUserInfoListener", so that string must stay
 * identical on both sides.
 */
public interface SearchUserInfoListener extends IInterface {

	void onUserInfoList(List<UserInfoStruct> userInfoList, int[] notJoinUid) throws RemoteException;

	void onResult(int rescode) throws RemoteException;

    abstract class SearchUserInfoListenerStub extends Binder implements SearchUserInfoListener {

        /**
         * Package-visible rather than private, so code in this package can wrap a remote IBinder
         * directly; the stub has no asInterface helper.
         */
        static final class SearchUserInfoListenerProxy implements SearchUserInfoListener {

            private IBinder remote;

            SearchUserInfoListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onUserInfoList(List<UserInfoStruct> userInfoList, int[] notJoinUid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IGetSearchUserInfoListener");
                    _data.writeTypedList(userInfoList);
                    // writeIntArray writes a length and then the elements. A null array is written
                    // as length -1, which createIntArray turns back into null.
                    _data.writeIntArray(notJoinUid);
                    // Code 1 with flags 0: the caller blocks until onUserInfoList returns on the
                    // receiving side.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onResult(int rescode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IGetSearchUserInfoListener");
                    _data.writeInt(rescode);
                    // Code 2, also blocking, so a result code is confirmed by the reply before
                    // this method returns.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public SearchUserInfoListenerStub() {
            attachInterface(this, "com.eldatia.share.proto.IGetSearchUserInfoListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.eldatia.share.proto.IGetSearchUserInfoListener");
                    // The reads must match the proxy's writes: first the typed list built through
                    // UserInfoStruct.CREATOR, then the uid array.
                    onUserInfoList(data.createTypedArrayList(UserInfoStruct.CREATOR), data.createIntArray());
                    // An empty success marker, so that the waiting proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.eldatia.share.proto.IGetSearchUserInfoListener");
                    onResult(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // INTERFACE_TRANSACTION
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.eldatia.share.proto.IGetSearchUserInfoListener");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so passing it across a process hands over this object's
            // Binder identity.
            return this;
        }
    }
}

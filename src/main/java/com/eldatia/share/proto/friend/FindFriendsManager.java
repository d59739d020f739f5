/*
 * Defines a one-call Binder interface for sending a friend request across processes, pairing a
 * stub that receives calls with a proxy that sends them. asInterface turns an IBinder into a
 * FindFriendsManager. The proxy's sendFriendRequest packs uid, message, listener binder and where
 * into a Parcel, and the stub's onTransact unpacks them in that order and calls its own
 * implementation. The descriptor string must be identical on both sides, because enforceInterface
 * rejects a Parcel whose token differs. Results come back only through the IntResultListener.
 */
package com.eldatia.share.proto.friend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.eldatia.share.proto.IntResultListener;

/**
 * 好友相关的接口
 *
 */
public interface FindFriendsManager extends IInterface {

    abstract class FindFriendsManagerStub extends Binder implements FindFriendsManager {
        @Override
        public IBinder asBinder() {
            return this;
        }

        public FindFriendsManagerStub() {
            // asInterface looks up this same descriptor, so changing one string without the other
            // makes in-process callers fall back to the proxy.
            attachInterface(this, "com.eldatia.share.proto.friend.IFindFriendsManager");
        }

        public static FindFriendsManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.eldatia.share.proto.friend.IFindFriendsManager");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof FindFriendsManager)) {
                return new FindFriendsManagerProxy(binder);
            }
            return (FindFriendsManager) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.friend.IFindFriendsManager");
                    // The listener binder is read before the trailing where int, the reverse of
                    // ILiveAccountManager's layout, matching this proxy's write order.
                    sendFriendRequest(data.readInt(), data.readString(), IntResultListener.IntResultListenerStub.asInterface(data.readStrongBinder()), data.readInt());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.friend.IFindFriendsManager");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private final static class FindFriendsManagerProxy implements FindFriendsManager {

            private IBinder remoteBinder;

            FindFriendsManagerProxy(IBinder iBinder) {
                remoteBinder = iBinder;
            }


            @Override
            public final IBinder asBinder() {
                return remoteBinder;
            }

            @Override
            public final void sendFriendRequest(int uid, String message, IntResultListener resultListener, int where) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.proto.friend.IFindFriendsManager");
                    data.writeInt(uid);
                    data.writeString(message);
                    data.writeStrongBinder(resultListener != null ? resultListener.asBinder() : null);
                    data.writeInt(where);
                    // The one-way call returns at once with no reply Parcel, so the request's
                    // outcome reaches the caller only through the listener.
                    remoteBinder.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }


    void sendFriendRequest(int uid, String message, IntResultListener resultListener, int where) throws RemoteException;
}

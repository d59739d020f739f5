/*
 * Defines a Binder callback that delivers chat-room users in batches through onUsers and then
 * signals the end through onComplete. PullUsersProxy sends onUsers as transaction 1 and onComplete
 * as transaction 2. Both are one-way, so the caller does not wait and gets no reply. PullUsersStub
 * decodes each transaction in onTransact, reading fields in the order the proxy wrote them, and
 * invokes the abstract methods that a subclass implements.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IPullChatRoomUsersListener extends IInterface {
    void onComplete() throws RemoteException;

    void onUsers(List list, byte b, byte b2, int i, int i2) throws RemoteException;

    abstract class PullUsersStub extends Binder implements IPullChatRoomUsersListener {
        static final class PullUsersProxy implements IPullChatRoomUsersListener {
            private IBinder remote;

            PullUsersProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onUsers(List list, byte b, byte b2, int i, int i2) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.proto.IPullChatRoomUsersListener");
                    data.writeList(list);
                    data.writeByte(b);
                    data.writeByte(b2);
                    data.writeInt(i);
                    data.writeInt(i2);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver. That is
                    // why the reply Parcel is null and no exception is read back, so a failure
                    // inside the receiver's onUsers never reaches this caller.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public final void onComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.proto.IPullChatRoomUsersListener");
                    // onComplete carries only the interface token, so the receiver learns nothing
                    // beyond the fact that the stream has ended.
                    this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.IPullChatRoomUsersListener");
                    // Java evaluates the arguments left to right, so the list, the two bytes and
                    // the two ints are read in exactly the order the proxy wrote them. The list is
                    // rebuilt with this class's loader.
                    onUsers(data.readArrayList(getClass().getClassLoader()), data.readByte(), data.readByte(), data.readInt(), data.readInt());
                    // No writeNoException is written here, because a one-way call has no reply to
                    // fill.
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.IPullChatRoomUsersListener");
                    onComplete();
                    return true;
                // Answers the Binder descriptor query so callers can check which interface this
                // binder implements.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.IPullChatRoomUsersListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

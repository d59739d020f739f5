/*
 * Defines a cross-process share API over Android Binder. Callers get a LiveShareManager from an
 * IBinder via asInterface, which returns the local stub in the same process or a proxy otherwise.
 * The proxy packs each call's arguments into a Parcel under a numbered transaction code and sends
 * it one-way. The stub's onTransact unpacks them in the same order and dispatches to the abstract
 * methods a service subclass implements. No reply is ever returned; outcomes come back through the
 * ShareUrlResultListener or OneKeyShareResultListener binder passed with each call.
 */
package com.eldatia.share.proto.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.eldatia.share.proto.model.OneKeyShareParam;

public interface LiveShareManager extends IInterface {
    void reportLiveShare(long roomId, int shareType, String title, String extra, ShareUrlResultListener shareUrlResultListener) throws RemoteException;

    void requestShares(int[] shareTypes, OneKeyShareResultListener oneKeyShareResultListener) throws RemoteException;

    void shareOneKey(OneKeyShareParam oneKeyShareParam, OneKeyShareResultListener oneKeyShareResultListener) throws RemoteException;

    void startLiveShare(int shareType, String shareText, int ownerId, int source, long roomId, byte mode, String title, String extra, ShareUrlResultListener shareUrlResultListener) throws RemoteException;

    public static abstract class LiveShareManagerStub extends Binder implements LiveShareManager {
        /**
         * Interface token written by the proxy and checked by the stub; both sides must use this
         * exact string or enforceInterface rejects the transaction.
         */
        private static final String mDescriptor = "com.eldatia.share.proto.share.ILiveShareManager";

        public LiveShareManagerStub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the stub
            // itself, which asInterface relies on to skip parceling in-process.
            attachInterface(this, mDescriptor);
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process and matches the descriptor, and otherwise a new proxy wrapping the remote
         * binder.
         */
        public static LiveShareManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(mDescriptor);
            if (queryLocalInterface != null && (queryLocalInterface instanceof LiveShareManager)) {
                return (LiveShareManager) queryLocalInterface;
            }
            return new LiveShareManagerProxy(iBinder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays null when the sender wrote a 0 presence flag, so shareOneKey can receive a
            // null parameter.
            OneKeyShareParam oneKeyShareParam = null;
            switch (code) {
                case 1:
                    data.enforceInterface(mDescriptor);
                    requestShares(data.createIntArray(), OneKeyShareResultListener.OneKeyShareResultListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                case 2:
                    data.enforceInterface(mDescriptor);
                    reportLiveShare(data.readLong(), data.readInt(), data.readString(), data.readString(), ShareUrlResultListener.ShareUrlResultListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                case 3:
                    data.enforceInterface(mDescriptor);
                    // Java evaluates these arguments left to right, so the nine reads take
                    // shareType, shareText, ownerId, source, roomId, mode as one byte, title,
                    // extra and then the listener binder.
                    startLiveShare(data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readLong(), data.readByte(), data.readString(), data.readString(), ShareUrlResultListener.ShareUrlResultListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                case 4:
                    data.enforceInterface(mDescriptor);
                    // A nonzero int marks that a OneKeyShareParam follows; the proxy writes 1
                    // before the object and 0 for null.
                    if (data.readInt() != 0) {
                        oneKeyShareParam = OneKeyShareParam.CREATOR.createFromParcel(data);
                    }
                    shareOneKey(oneKeyShareParam, OneKeyShareResultListener.OneKeyShareResultListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // interface transaction: reply with the descriptor
                    reply.writeString(mDescriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side used when the service lives in another process; it holds the remote binder
         * and no other state.
         */
        private static final class LiveShareManagerProxy implements LiveShareManager {
            private IBinder remote;

            LiveShareManagerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // com.eldatia.share.proto.callback.LiveShareManager
            public final void requestShares(int[] shareTypes, OneKeyShareResultListener oneKeyShareResultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(LiveShareManagerStub.mDescriptor);
                    data.writeIntArray(shareTypes);
                    // A null listener is sent as a null binder and arrives at the stub as null
                    // through asInterface.
                    data.writeStrongBinder(oneKeyShareResultListener != null ? oneKeyShareResultListener.asBinder() : null);
                    // FLAG_ONEWAY with a null reply parcel makes transact return without waiting
                    // for the service, so results reach the caller only through the listener.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the pooled Parcel even when transact throws
                    // RemoteException.
                    data.recycle();
                }
            }

            @Override // com.eldatia.share.proto.callback.LiveShareManager
            public final void reportLiveShare(long roomId, int shareType, String title, String extra, ShareUrlResultListener shareUrlResultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(LiveShareManagerStub.mDescriptor);
                    data.writeLong(roomId);
                    data.writeInt(shareType);
                    data.writeString(title);
                    data.writeString(extra);
                    data.writeStrongBinder(shareUrlResultListener != null ? shareUrlResultListener.asBinder() : null);
                    this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.eldatia.share.proto.callback.LiveShareManager
            public final void startLiveShare(int shareType, String shareText, int ownerId, int source, long roomId, byte mode, String title, String extra, ShareUrlResultListener shareUrlResultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(LiveShareManagerStub.mDescriptor);
                    data.writeInt(shareType);
                    data.writeString(shareText);
                    data.writeInt(ownerId);
                    data.writeInt(source);
                    data.writeLong(roomId);
                    data.writeByte(mode);
                    data.writeString(title);
                    data.writeString(extra);
                    data.writeStrongBinder(shareUrlResultListener != null ? shareUrlResultListener.asBinder() : null);
                    this.remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override // com.eldatia.share.proto.callback.LiveShareManager
            public final void shareOneKey(OneKeyShareParam oneKeyShareParam, OneKeyShareResultListener oneKeyShareResultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(LiveShareManagerStub.mDescriptor);
                    if (oneKeyShareParam != null) {
                        data.writeInt(1);
                        // Flags 0 writes the object as an ordinary argument rather than with
                        // PARCELABLE_WRITE_RETURN_VALUE.
                        oneKeyShareParam.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(oneKeyShareResultListener != null ? oneKeyShareResultListener.asBinder() : null);
                    this.remote.transact(4, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

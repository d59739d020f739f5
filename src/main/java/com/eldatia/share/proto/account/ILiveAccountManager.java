/*
 * Defines a one-call Binder interface for changing an account state across processes, with a stub
 * side that unpacks calls and a proxy side that packs them. A caller turns an IBinder into an
 * ILiveAccountManager through asInterface and calls setAccountState. The proxy writes the
 * arguments into a Parcel, and the receiving stub's onTransact reads them back in the same order
 * before calling its own implementation. The result comes back only through the IntResultListener
 * binder, never through a reply Parcel.
 */
package com.eldatia.share.proto.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.eldatia.share.proto.IntResultListener;

/**
 * 账号管理
 *
 */
public interface ILiveAccountManager extends IInterface {
    void setAccountState(int state, String where, boolean noStop, IntResultListener listener) throws RemoteException;


    abstract class LiveAccountManagerStub extends Binder implements ILiveAccountManager {


        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Registering the descriptor lets queryLocalInterface in asInterface find this object when
         * the caller and the stub share a process.
         */
        public LiveAccountManagerStub() {
            attachInterface(this, "com.eldatia.share.proto.account.ILiveAccountManager");
        }

        public static ILiveAccountManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.eldatia.share.proto.account.ILiveAccountManager");
            // A local match is returned directly, so in-process calls skip parceling; otherwise,
            // or when the local object is of another type, calls go through a proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ILiveAccountManager)) {
                return new LiveAccountManagerProxy(binder);
            }
            return (ILiveAccountManager) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.proto.account.ILiveAccountManager");
                    // Arguments are read as int, string, int flag, then binder, matching the
                    // proxy's write order; any nonzero flag means noStop is true.
                    setAccountState(data.readInt(), data.readString(), data.readInt() != 0, IntResultListener.IntResultListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.account.ILiveAccountManager");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }


        private final static class LiveAccountManagerProxy implements ILiveAccountManager {

            private IBinder remoteBinder;

            LiveAccountManagerProxy(IBinder iBinder) {
                remoteBinder = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return remoteBinder;
            }

            @Override
            public final void setAccountState(int state, String message, boolean noStop, IntResultListener resultListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.proto.account.ILiveAccountManager");
                    data.writeInt(state);
                    data.writeString(message);
                    data.writeInt(noStop ? 1 : 0);
                    data.writeStrongBinder(resultListener != null ? resultListener.asBinder() : null);
                    // FLAG_ONEWAY with a null reply makes the call return without waiting for the
                    // remote side, so failures there do not reach the caller.
                    remoteBinder.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Defines the three client info calls and their binder plumbing in the AIDL style. Stub is the
 * service side that unpacks transactions, and Proxy is the caller side that packs them. Each call
 * is a numbered transaction under one interface token: 1 is tryReportClientInfo and returns its
 * boolean as an int, 2 is checkReportClientInfo and is one-way, and 3 is reportClientInfo and
 * waits for completion. The codes in Proxy and the cases in onTransact must stay in step.
 */
package com.eldatia.share.statics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ClientInfoService extends IInterface {
    void reportClientInfo() throws RemoteException;

    void checkReportClientInfo() throws RemoteException;

    boolean tryReportClientInfo() throws RemoteException;

    public abstract class Stub extends Binder implements ClientInfoService {

        private static final class Proxy implements ClientInfoService {
            /**
             * The service's binder; every call goes through its transact.
             */
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean tryReportClientInfo() throws RemoteException {
                // A reply int of 0 means false; any other value means true.
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.statics.IClientInfoManager");
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows an exception the service wrote into the reply, before
                    // the result is read.
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    // The finally block recycles both parcels even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void checkReportClientInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.statics.IClientInfoManager");
                    // A one-way call: there is no reply parcel, the call returns at once, and
                    // remote exceptions are not delivered back.
                    this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void reportClientInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.statics.IClientInfoManager");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object within the same process.
            attachInterface(this, "com.eldatia.share.statics.IClientInfoManager");
        }

        public static ClientInfoService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            // In the service's own process this returns the Stub itself, so calls are direct
            // method calls with no parceling.
            IInterface iInterface = iBinder.queryLocalInterface("com.eldatia.share.statics.IClientInfoManager");
            if (iInterface != null && (iInterface instanceof ClientInfoService)) {
                return (ClientInfoService) iInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            switch (code) {
                case 1:
                    data.enforceInterface("com.eldatia.share.statics.IClientInfoManager");
                    boolean needReport = tryReportClientInfo();
                    reply.writeNoException();
                    if (!needReport) {
                        result = false;
                    }
                    // The boolean result is written as 1 or 0, matching the Proxy's readInt check.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.statics.IClientInfoManager");
                    // No writeNoException here, because a one-way call has no reply to write to.
                    checkReportClientInfo();
                    return true;
                case 3:
                    data.enforceInterface("com.eldatia.share.statics.IClientInfoManager");
                    reportClientInfo();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION /*1598968902*/:
                    // Replies with the descriptor so the binder framework can identify the
                    // interface; any other codes fall through to Binder's default handling.
                    reply.writeString("com.eldatia.share.statics.IClientInfoManager");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

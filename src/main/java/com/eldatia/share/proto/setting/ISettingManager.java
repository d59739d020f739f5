/*
 * Binder contract for a settings service. Proxy turns each call into a parcel tagged with a
 * numbered transaction. Stub.onTransact decodes that parcel on the service side and calls the
 * matching abstract method. The codes are 1 for getSettings, 2 for registerPullBlackListListener,
 * 3 for pullBlackList and 4 for requestHostInfo. Both sides must agree on each code and on the
 * order of the fields. Only getSettings waits for a reply. The other three are one-way, so their
 * results come back through the listener or HostRsp binder passed with them.
 */
package com.eldatia.share.proto.setting;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.eldatia.share.proto.CommonAckListener;

import java.util.Map;

public interface ISettingManager extends IInterface {
    /**
     * One-way: returns before the service runs, and any answer comes through listener.
     */
    void pullBlackList(int[] ids, int count, CommonAckListener listener) throws RemoteException;

    /**
     * One-way. A null listener arrives at the service as null.
     */
    void registerPullBlackListListener(PullBlackListListener pullBlackListListener) throws RemoteException;

    /**
     * One-way; results, if any, come back through rsp.
     */
    void requestHostInfo(String[] hosts, HostRsp rsp) throws RemoteException;

    /**
     * The only blocking call: the caller waits for the map, and a service exception is thrown
     * again on the caller's side.
     */
    Map getSettings() throws RemoteException;

    /**
     * Server-side base. Registering the descriptor lets asInterface return this object directly to
     * same-process callers instead of a proxy.
     */
    abstract class Stub extends Binder implements ISettingManager {
        public Stub() {
            // The descriptor must equal the token every Proxy writes, or enforceInterface in
            // onTransact rejects the call.
            attachInterface(this, "com.eldatia.share.proto.setting.ISettingManager");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This is Binder's INTERFACE_TRANSACTION code. It answers descriptor queries without
            // the interface token check.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.eldatia.share.proto.setting.ISettingManager");
                return true;
            }
            // Declared up front for case 4; the other cases do not use it.
            HostRsp _arg1 = null;
            switch (code) {
                case 1:
                    // Checks the interface token written by the Proxy before any field is read.
                    data.enforceInterface("com.eldatia.share.proto.setting.ISettingManager");
                    Map _result = getSettings();
                    // Written before the result because the Proxy calls readException before it
                    // reads the map.
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                // Handlers 2, 3 and 4 write no reply, because the proxy sends them one-way with
                // FLAG_ONEWAY and passes no reply parcel.
                case 2:
                    // Stays null when the caller sent a null listener.
                    PullBlackListListener _arg0 = null;
                    data.enforceInterface("com.eldatia.share.proto.setting.ISettingManager");
                    IBinder iBinder = data.readStrongBinder();
                    // A null binder registers a null listener.
                    if (iBinder != null) {
                        IInterface iin = iBinder.queryLocalInterface("com.eldatia.share.proto.setting.IPullBlackListListener");
                        // A local implementation is used directly. A binder from another process
                        // is wrapped in a proxy.
                        if (iin == null || !(iin instanceof PullBlackListListener)) {
                            _arg0 = new PullBlackListListener.Stub.Proxy(iBinder);
                        } else {
                            _arg0 = (PullBlackListListener) iin;
                        }
                    }
                    registerPullBlackListListener(_arg0);
                    return true;
                case 3:
                    data.enforceInterface("com.eldatia.share.proto.setting.ISettingManager");
                    // Java evaluates arguments left to right, so the reads happen in the same
                    // order the proxy writes the ids array, the count and the binder.
                    pullBlackList(data.createIntArray(), data.readInt(), CommonAckListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 4:
                    data.enforceInterface("com.eldatia.share.proto.setting.ISettingManager");
                    // The string array must be read before the binder, to match the write order in
                    // requestHostInfo.
                    String[] _arg02 = data.createStringArray();
                    IBinder iBinder2 = data.readStrongBinder();
                    if (iBinder2 != null) {
                        IInterface iin2 = iBinder2.queryLocalInterface("com.eldatia.share.proto.setting.IHostRsp");
                        if (iin2 == null || !(iin2 instanceof HostRsp)) {
                            _arg1 = new HostRsp.Stub.Proxy(iBinder2);
                        } else {
                            _arg1 = (HostRsp) iin2;
                        }
                    }
                    // _arg1 is null when no HostRsp binder was sent.
                    requestHostInfo(_arg02, _arg1);
                    return true;
                default:
                    // Binder's own handler covers the remaining system codes and returns false for
                    // a code it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Returns null for a null binder. Returns the object itself when it lives in this process,
         * otherwise a Proxy.
         */
        public static ISettingManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the object registered by attachInterface when the binder
            // lives in this process.
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.setting.ISettingManager");
            if (iin == null || !(iin instanceof ISettingManager)) {
                return new Proxy(obj);
            }
            return (ISettingManager) iin;
        }

        /**
         * Client side of the contract. It writes the token and fields for a call and sends them
         * through the remote binder.
         */
        private static final class Proxy implements ISettingManager {
            /**
             * The binder handed to asInterface; every call goes through it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final Map getSettings() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.setting.ISettingManager");
                    // Flag 0 makes the call block until onTransact's case 1 has written the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // The map is read with this class's loader, so values of app-defined classes
                    // can be unparceled.
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void registerPullBlackListListener(PullBlackListListener listener) throws RemoteException {
                // Stays null for a null listener, which writes a null binder.
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                // One-way calls need no reply parcel, so null is passed and nothing here is
                // recycled.
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.setting.ISettingManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    // The listener goes over as its binder, so the service can call back into this
                    // process.
                    _data.writeStrongBinder(iBinder);
                    // Flag 1 is FLAG_ONEWAY. The call returns without waiting, and no remote
                    // exception comes back to the caller.
                    this.remote.transact(2, _data, _reply, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void pullBlackList(int[] ids, int count, CommonAckListener listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.setting.ISettingManager");
                    // Writes the ids, then the count, then the binder. The Stub's case 3 reads
                    // them in this same order.
                    _data.writeIntArray(ids);
                    // count is sent as its own field and is not derived from ids.length.
                    _data.writeInt(count);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // One-way like case 2: _reply stays null and only _data is recycled.
                    this.remote.transact(3, _data, _reply, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void requestHostInfo(String[] datas, HostRsp rsp) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = null;
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.setting.ISettingManager");
                    // A null array is written as a length of -1, which createStringArray reads
                    // back as null.
                    _data.writeStringArray(datas);
                    if (rsp != null) {
                        iBinder = rsp.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(4, _data, _reply, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

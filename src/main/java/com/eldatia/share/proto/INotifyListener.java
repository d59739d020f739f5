/*
 * Defines a Binder callback that carries an int action and a Map across processes, written by hand
 * in the shape of an AIDL interface. NotifyProxy is used on the calling side: it writes the
 * interface token, the action and the map into a Parcel and sends transaction 1. NotifyStub is
 * used on the receiving side: onTransact checks the token, reads the same fields in the same order
 * and calls onNotify. Proxy and stub must agree on the token, the transaction code and the field
 * order.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface INotifyListener extends IInterface {
    void onNotify(int action, Map map) throws RemoteException;

    public static abstract class NotifyStub extends Binder implements INotifyListener {
        static final class NotifyProxy implements INotifyListener {
            private IBinder remote;

            NotifyProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            public final void onNotify(int action, Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.eldatia.share.proto.INotifyListener");
                    data.writeInt(action);
                    data.writeMap(map);
                    // Flags 0 make this a synchronous call: transact blocks until the stub has run
                    // onNotify and filled the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply; after
                    // writeNoException it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
        public NotifyStub() {
            // Registering the descriptor lets a same-process queryLocalInterface return this
            // object directly instead of wrapping it in a proxy.
            attachInterface(this, "com.eldatia.share.proto.INotifyListener");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws a SecurityException when the token written by the
                    // proxy does not match.
                    data.enforceInterface("com.eldatia.share.proto.INotifyListener");
                    // The map is rebuilt as a HashMap with this class's loader, whatever Map type
                    // the sender wrote.
                    onNotify(data.readInt(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION is the Binder interface-descriptor query; replying with the
                // token lets callers check which interface the binder implements.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.eldatia.share.proto.INotifyListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

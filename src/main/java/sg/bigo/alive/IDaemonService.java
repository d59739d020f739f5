/*
 * Binder IPC contract with one fire-and-forget call, sendAction(String). Stub is the receiving
 * side: a subclass implements sendAction, and the constructor registers the object under the
 * descriptor string. asInterface hands back that local object to callers in the same process. For
 * any other binder it wraps the binder in Proxy, which sends the string with the interface token
 * as transaction code 1. onTransact checks that token and passes the string to sendAction.
 */
package sg.bigo.alive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDaemonService extends IInterface {

    void sendAction(String action) throws RemoteException;

    abstract class Stub extends Binder implements IDaemonService {
        private static final class Proxy implements IDaemonService {
            /**
             * Binder of the receiving side, which may live in another process.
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
            public final void sendAction(String action) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // This token must match the descriptor checked in onTransact, or
                    // enforceInterface throws a SecurityException on the receiving side.
                    data.writeInterfaceToken("sg.bigo.alive.IDaemonService");
                    data.writeString(action);
                    // A one-way call returns without waiting, so no reply parcel is passed and
                    // remote exceptions are not reported back.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            // attachInterface makes queryLocalInterface return this object, which lets asInterface
            // skip the proxy within the same process.
            attachInterface(this, "sg.bigo.alive.IDaemonService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers descriptor queries such as getInterfaceDescriptor with the same
                    // string used for the token.
                    reply.writeString("sg.bigo.alive.IDaemonService");
                    return true;
                case 1:
                    data.enforceInterface("sg.bigo.alive.IDaemonService");
                    // No reply is written, since the proxy sends with FLAG_ONEWAY and passes no
                    // reply parcel.
                    sendAction(data.readString());
                    return true;
                default:
                    // Other codes go to Binder's default handling, which returns false for codes
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static IDaemonService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("sg.bigo.alive.IDaemonService");
            // A local object registered under this descriptor that does not implement
            // IDaemonService is also wrapped in a Proxy.
            if (local == null || !(local instanceof IDaemonService)) {
                return new Proxy(binder);
            }
            return (IDaemonService) local;
        }
    }
}

/*
 * Cross-process listener for connection status changes, carried as a single int. Stub.asInterface
 * gives a caller either the local Stub, when the binder lives in the same process, or a Proxy. The
 * Proxy writes the interface token and the status into a Parcel and transacts with code 1.
 * Stub.onTransact checks the token, reads the int and calls onConnStatChanged.
 */
package sg.bigo.sdk.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILinkdConnStatListener extends IInterface {
    void onConnStatChanged(int i) throws RemoteException;

    abstract class Stub extends Binder implements ILinkdConnStatListener {

        private static final class Proxy implements ILinkdConnStatListener {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onConnStatChanged(int connStat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.sdk.push.ILinkdConnStatListener");
                    data.writeInt(connStat);
                    // Flag 0 means the call blocks until the remote listener returns;
                    // readException rethrows an exception reported by the remote side.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "sg.bigo.sdk.push.ILinkdConnStatListener");
        }

        /**
         * A null binder gives null; a binder whose local interface implements this listener is
         * returned as is, and any other binder is wrapped in a Proxy.
         */
        public static ILinkdConnStatListener asInterface(IBinder binder) {
            ILinkdConnStatListener iLinkdConnStatListener;
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("sg.bigo.sdk.push.ILinkdConnStatListener");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ILinkdConnStatListener)) {
                iLinkdConnStatListener = new Proxy(binder);
            } else {
                iLinkdConnStatListener = (ILinkdConnStatListener) queryLocalInterface;
            }
            return iLinkdConnStatListener;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // A descriptor mismatch throws SecurityException before the status is read.
                    data.enforceInterface("sg.bigo.sdk.push.ILinkdConnStatListener");
                    onConnStatChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers the descriptor query; unknown codes fall through to Binder.onTransact.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.sdk.push.ILinkdConnStatListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

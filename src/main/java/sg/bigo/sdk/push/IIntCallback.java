/*
 * Binder interface for sending one int to another process through two calls. A caller wraps a
 * received IBinder with Stub.asInterface. In the same process it gets the local Stub object and
 * the call is direct. Otherwise it gets a Proxy that writes the interface token and the int into a
 * Parcel and sends it with transaction code 1 or 2. On the receiving side, Stub.onTransact checks
 * the token, reads the int and dispatches by the same codes, so the Proxy and onTransact must keep
 * their code numbers in step.
 */
package sg.bigo.sdk.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIntCallback extends IInterface {
    void onIntReceived(int i) throws RemoteException;

    void onIntUpdated(int i) throws RemoteException;

    abstract class Stub extends Binder implements IIntCallback {

        private static final class Proxy implements IIntCallback {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onIntReceived(int intVal) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.sdk.push.IIntCallback");
                    data.writeInt(intVal);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void onIntUpdated(int intVal) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.sdk.push.IIntCallback");
                    data.writeInt(intVal);
                    // Code 2 selects onIntUpdated in Stub.onTransact; swapping it with 1 would
                    // route updates to onIntReceived.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object, which is what makes asInterface skip the Proxy in-process.
            attachInterface(this, "sg.bigo.sdk.push.IIntCallback");
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and a new Proxy otherwise.
         */
        public static IIntCallback asInterface(IBinder binder) {
            IIntCallback iIntCallback;
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("sg.bigo.sdk.push.IIntCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IIntCallback)) {
                iIntCallback = new Proxy(binder);
            } else {
                iIntCallback = (IIntCallback) queryLocalInterface;
            }
            return iIntCallback;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws SecurityException when the token written by the
                    // Proxy does not match this descriptor, so a mismatched caller never reaches
                    // onIntReceived.
                    data.enforceInterface("sg.bigo.sdk.push.IIntCallback");
                    onIntReceived(data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.sdk.push.IIntCallback");
                    onIntUpdated(data.readInt());
                    reply.writeNoException();
                    return true;
                // The descriptor query used by the framework is answered without touching data;
                // any other unknown code is left to Binder's default handling.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.sdk.push.IIntCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

package sg.bigo.alive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract with a single one-way call; both sides must agree on the descriptor string and
 * on transaction code 1.
 */
public interface IDaemonService extends IInterface {

    void sendAction(String str) throws RemoteException;

    abstract class Stub extends Binder implements IDaemonService {
        private static final class Proxy2 implements IDaemonService {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void sendAction(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("sg.bigo.alive.IDaemonService");
                    obtain.writeString(str);
                    // Flag 1 is FLAG_ONEWAY: the call returns without waiting, so no reply parcel
                    // is passed and remote exceptions are not reported back.
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "sg.bigo.alive.IDaemonService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case INTERFACE_TRANSACTION:
                    parcel2.writeString("sg.bigo.alive.IDaemonService");
                    return true;
                case 1:
                    // Rejects a parcel whose interface token does not match the descriptor written
                    // by the proxy.
                    parcel.enforceInterface("sg.bigo.alive.IDaemonService");
                    sendAction(parcel.readString());
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        public static IDaemonService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("sg.bigo.alive.IDaemonService");
            // A local binder of this interface is returned directly so same-process calls skip
            // parceling; any other binder is wrapped in a proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDaemonService)) {
                return new Proxy2(iBinder);
            }
            return (IDaemonService) queryLocalInterface;
        }
    }
}

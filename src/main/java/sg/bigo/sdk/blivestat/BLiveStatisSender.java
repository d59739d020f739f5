/*
 * Defines a Binder IPC contract for handing statistics to another process. One call passes a raw
 * byte payload with an event type and an encrypt flag. The other passes a service name, parallel
 * key and value string arrays and a compress flag. The stub's asInterface returns the local object
 * when the binder lives in the same process; otherwise it wraps the binder in a proxy that
 * marshals arguments into a Parcel. The proxy writes the interface token and arguments in the
 * exact order onTransact reads them back, using code 1 for sendBytes and 2 for sendStats, so both
 * sides must change together.
 */
package sg.bigo.sdk.blivestat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BLiveStatisSender extends IInterface {

    void sendBytes(byte[] data, int eventType, boolean encrypt) throws RemoteException;

    void sendStats(String serviceEnum, String[] keys, String[] values, boolean isCompress) throws RemoteException;

    abstract class BLiveStatisSenderStub extends Binder implements BLiveStatisSender {

        public BLiveStatisSenderStub() {
            // Registering the descriptor here lets queryLocalInterface in asInterface find this
            // object in-process, and lets enforceInterface accept calls carrying the same token.
            this.attachInterface(this, "sg.bigo.sdk.blivestat.IBLiveStatisSender");
        }

        /**
         * Returns null for a null binder. A same-process binder yields the implementation itself,
         * with no marshalling. Any other binder is wrapped in a new proxy on every call.
         */
        public static BLiveStatisSender asInterface(IBinder binder) {
            BLiveStatisSender sender;
            if (binder == null) {
                sender = null;
            } else {
                IInterface local = binder.queryLocalInterface("sg.bigo.sdk.blivestat.IBLiveStatisSender");
                if (local != null && local instanceof BLiveStatisSender) {
                    sender = (BLiveStatisSender) local;
                } else {
                    sender = new BLiveStatisSenderProxy(binder);
                }
            }

            return sender;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes other than the ones handled here fall through to Binder's default handling,
            // whose result replaces this flag.
            boolean handled = true;
            String descriptor = "sg.bigo.sdk.blivestat.IBLiveStatisSender";
            switch (code) {
                case 1:
                    // enforceInterface rejects a Parcel whose token does not match the descriptor
                    // before any argument is read.
                    data.enforceInterface(descriptor);
                    byte[] bytes = data.createByteArray();
                    int type = data.readInt();
                    boolean encrypt = false;
                    // Booleans travel as an int, and any nonzero value reads as true; the proxy
                    // writes 1 or 0.
                    if (data.readInt() != 0) {
                        encrypt = true;
                    }

                    sendBytes(bytes, type, encrypt);
                    // Writing no exception into the reply lets the proxy's readException return
                    // normally.
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface(descriptor);
                    String serviceEnum = data.readString();
                    String[] keys = data.createStringArray();
                    String[] values = data.createStringArray();
                    boolean isCompress = false;
                    if (data.readInt() != 0) {
                        isCompress = true;
                    }

                    this.sendStats(serviceEnum, keys, values, isCompress);
                    reply.writeNoException();
                    break;
                // Answers descriptor queries so the other side can identify which interface this
                // binder implements.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    break;
                default:
                    handled = super.onTransact(code, data, reply, flags);
            }

            return handled;

        }

        private static final class BLiveStatisSenderProxy implements BLiveStatisSender {
            /**
             * The remote binder that both calls are sent through; asBinder returns it.
             */
            private IBinder mRemote;

            BLiveStatisSenderProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void sendBytes(byte[] bytes, int eventType, boolean encrypt) throws RemoteException {
                // Both Parcels come from a pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("sg.bigo.sdk.blivestat.IBLiveStatisSender");
                    data.writeByteArray(bytes);
                    data.writeInt(eventType);
                    byte flag;
                    if (encrypt) {
                        flag = 1;
                    } else {
                        flag = 0;
                    }

                    data.writeInt(flag);
                    // Flag 0 makes this a two-way call that waits for the reply; readException
                    // then rethrows any exception the remote side wrote.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final void sendStats(String serviceEnum, String[] keys, String[] values, boolean isCompress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();


                try {
                    data.writeInterfaceToken("sg.bigo.sdk.blivestat.IBLiveStatisSender");
                    data.writeString(serviceEnum);
                    // Keys and values are written as two independent arrays; nothing here checks
                    // that their lengths match.
                    data.writeStringArray(keys);
                    data.writeStringArray(values);
                    byte flag = 0;
                    if (isCompress) {
                        flag = 1;
                    }

                    data.writeInt(flag);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}

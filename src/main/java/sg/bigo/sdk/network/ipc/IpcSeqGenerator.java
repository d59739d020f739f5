/*
 * Binder interface, in the shape of generated AIDL code, with one call that returns the next
 * sequence id. SeqGeneratorStub is the serving side: its constructor attaches itself under
 * DESCRIPTOR, and onTransact unpacks TRANSACTION_nextSeqId calls and writes the result.
 * asInterface returns the local object when the binder lives in the same process. Otherwise it
 * wraps the binder in SeqGeneratorProxy, which marshals the call across processes.
 */
package sg.bigo.sdk.network.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IpcSeqGenerator extends IInterface {

    int nextSeqId() throws RemoteException;

    abstract class SeqGeneratorStub extends Binder implements IpcSeqGenerator {
        /**
         * Both sides write and check this token, so it must be identical in every process using
         * the interface.
         */
        private static final String DESCRIPTOR = "sg.bigo.sdk.network.ipc.IIPCSeqGenerator";

        public SeqGeneratorStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IpcSeqGenerator asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IpcSeqGenerator) {
                return (IpcSeqGenerator) iin;
            }
            return new SeqGeneratorProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_nextSeqId: {
                    // Rejects parcels whose interface token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.nextSeqId();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class SeqGeneratorProxy implements IpcSeqGenerator {
            private IBinder mRemote;

            SeqGeneratorProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int nextSeqId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_nextSeqId, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of writeNoException,
                    // before the int is read.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    // Parcels come from a pool and are recycled even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }

        /**
         * The proxy and onTransact must agree on this code.
         */
        static final int TRANSACTION_nextSeqId = (IBinder.FIRST_CALL_TRANSACTION);
    }
}

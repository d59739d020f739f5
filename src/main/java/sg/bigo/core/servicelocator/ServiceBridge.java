/*
 * Hand-written AIDL-style Binder interface with a single call, getService(name). ServiceBridgeStub
 * is the receiving side: it decodes a TRANSACTION_GETSERVICE parcel, calls the subclass's
 * getService and writes the returned IBinder back into the reply.
 */
package sg.bigo.core.servicelocator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceBridge extends IInterface {
    abstract class ServiceBridgeStub extends Binder implements ServiceBridge {

        public ServiceBridgeStub() {
            // attachInterface lets queryLocalInterface with this descriptor return the stub itself
            // to callers in the same process.
            this.attachInterface(this, "sg.bigo.core.servicelocator.BinderServiceBridge");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("sg.bigo.core.servicelocator.BinderServiceBridge");
                    return true;
                }
                case TRANSACTION_GETSERVICE: {
                    // enforceInterface rejects a parcel whose sender wrote a different descriptor
                    // token, so senders must write this exact string first and then the service
                    // name.
                    data.enforceInterface("sg.bigo.core.servicelocator.BinderServiceBridge");
                    String serviceName = data.readString();
                    IBinder result = this.getService(serviceName);
                    reply.writeNoException();
                    reply.writeStrongBinder(result == null ? null : result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

    }

    static final int TRANSACTION_GETSERVICE = IBinder.FIRST_CALL_TRANSACTION + 0;

    IBinder getService(String serviceName) throws RemoteException;
}

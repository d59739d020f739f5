/*
 * Defines the callback channel that a server process uses to hand responses and pushes back to a
 * client, as a Binder interface with a local stub and a remote proxy. A caller turns an IBinder
 * into a handler with ClientHandlerStub.asInterface. The proxy it may return flattens each entity
 * into a Parcel after the descriptor token and a presence flag, then sends it one-way under
 * transaction code 1 or 2. On the receiving side ClientHandlerStub.onTransact checks the token,
 * rebuilds the entity or null, and calls the matching abstract handler that a concrete subclass
 * implements.
 */
package sg.bigo.sdk.network.ipc.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;

/**
 * Handles interaction between IPCServer and IPCClient over protocols
 */
public interface IpcClientAidlHandler extends IInterface {
    void handleResponse(IPCResponseEntity responseEntity) throws RemoteException;

    void handlePush(IPCPushEntity pushEntity) throws RemoteException;


    abstract class ClientHandlerStub extends Binder implements IpcClientAidlHandler {
        private static final String DESCRIPTOR = "sg.bigo.sdk.network.ipc.bridge.IIPCClientAidlHandler";

        public ClientHandlerStub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IpcClientAidlHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface in = obj.queryLocalInterface(DESCRIPTOR);
                // A null binder yields null, a same-process binder gives back the stub itself so
                // calls skip parceling, and any other binder is wrapped in a proxy.
                return in != null && in instanceof IpcClientAidlHandler
                        ? (IpcClientAidlHandler) in
                        : new ClientHandlerProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;
                // Code 1 must match the code handleResponse sends in the proxy; the leading int is
                // the presence flag, where 0 means the sender passed null.
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    IPCResponseEntity response;
                    if (data.readInt() != 0) {
                        response = IPCResponseEntity.CREATOR.createFromParcel(data);
                    } else {
                        response = null;
                    }
                    this.handleResponse(response);
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    IPCPushEntity push;
                    if (data.readInt() != 0) {
                        push = IPCPushEntity.CREATOR.createFromParcel(data);
                    } else {
                        push = null;
                    }

                    this.handlePush(push);
                    break;
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }

            return result;
        }

        private static final class ClientHandlerProxy implements IpcClientAidlHandler {
            private IBinder mRemote;

            ClientHandlerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void handleResponse(IPCResponseEntity responseEntity) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (responseEntity != null) {
                        data.writeInt(1);
                        responseEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // FLAG_ONEWAY with a null reply means the call returns without waiting for the
                    // handler, and exceptions thrown by the remote handler do not come back here.
                    this.mRemote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled in finally so it goes back to the pool even when
                    // transact throws.
                    data.recycle();
                }
            }

            @Override
            public final void handlePush(IPCPushEntity pushEntity) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (pushEntity != null) {
                        data.writeInt(1);
                        pushEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

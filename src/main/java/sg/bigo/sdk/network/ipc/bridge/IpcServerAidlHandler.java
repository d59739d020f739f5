/*
 * Defines the channel from a client process to a server process as a Binder interface carrying
 * requests, push registration and unregistration, remove-send entities, and the client's own
 * callback handler. ServerHandlerStub.asInterface turns an IBinder into a handler. Across
 * processes, ServerHandlerProxy writes the descriptor token, a presence flag and the entity into a
 * Parcel and sends it one-way under codes 1 to 5. The stub's onTransact validates the token,
 * rebuilds the argument and calls the matching abstract method. Registering a client handler
 * passes a binder the other way, which gives the server an IpcClientAidlHandler for responses and
 * pushes.
 */
package sg.bigo.sdk.network.ipc.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;

/**
 * This class handles interaction among protocols between IPCServer and IPCClient
 */
public interface IpcServerAidlHandler extends IInterface {
    void handleRequest(IPCRequestEntity requestEntity) throws RemoteException;

    void handleRegPush(IPCRegPushEntity regPushEntity) throws RemoteException;

    void handleUnRegPush(IPCUnRegPushEntity unRegPushEntity) throws RemoteException;

    /**
     * Across processes the handler travels as a strong binder and arrives on the server side as an
     * IpcClientAidlHandler built by ClientHandlerStub.asInterface.
     */
    void registerClientHandler(IpcClientAidlHandler clientHandler) throws RemoteException;

    void handleRemoveSend(IPCRemoveSendEntity removeSendEntity) throws RemoteException;

    /**
     * This is the receiving side: a concrete subclass supplies the five handler methods, which
     * onTransact calls for each transaction arriving from another process.
     */
    abstract class ServerHandlerStub extends Binder implements IpcServerAidlHandler {
        private static final String DESCRIPTOR = "sg.bigo.sdk.network.ipc.bridge.IIPCServerAidlHandler";

        public ServerHandlerStub() {
            // attachInterface pairs this stub with the descriptor so that asInterface in the same
            // process finds it through queryLocalInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IpcServerAidlHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
                // Same-process callers get the stub object itself and call it directly; others get
                // a ServerHandlerProxy over the binder, and a null binder gives null.
                return iIn != null && iIn instanceof IpcServerAidlHandler
                        ? (IpcServerAidlHandler) iIn
                        : new ServerHandlerProxy(obj);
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
                // INTERFACE_TRANSACTION is the framework's descriptor query, and answering with
                // DESCRIPTOR lets the remote side confirm which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;
                case 1:
                    // enforceInterface checks that the caller wrote the same descriptor token
                    // first, and it throws if not, before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    IPCRequestEntity requestEntity;
                    // A zero flag means the proxy was given null, so the handler is called with
                    // null rather than an entity.
                    if (data.readInt() != 0) {
                        requestEntity = IPCRequestEntity.CREATOR.createFromParcel(data);
                    } else {
                        requestEntity = null;
                    }
                    this.handleRequest(requestEntity);
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    IPCRegPushEntity regPushEntity;
                    if (data.readInt() != 0) {
                        regPushEntity = IPCRegPushEntity.CREATOR.createFromParcel(data);
                    } else {
                        regPushEntity = null;
                    }
                    this.handleRegPush(regPushEntity);
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    IPCUnRegPushEntity unRegPushEntity;
                    if (data.readInt() != 0) {
                        unRegPushEntity = IPCUnRegPushEntity.CREATOR.createFromParcel(data);
                    } else {
                        unRegPushEntity = null;
                    }
                    this.handleUnRegPush(unRegPushEntity);
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    IPCRemoveSendEntity removeSendEntity;
                    if (data.readInt() != 0) {
                        removeSendEntity = IPCRemoveSendEntity.CREATOR.createFromParcel(data);
                    } else {
                        removeSendEntity = null;
                    }
                    this.handleRemoveSend(removeSendEntity);
                    break;
                // Code 5 carries no presence flag: a null handler is written as a null binder, and
                // asInterface turns that back into null.
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    IpcClientAidlHandler clientHandler = IpcClientAidlHandler.ClientHandlerStub
                            .asInterface(data.readStrongBinder());
                    this.registerClientHandler(clientHandler);
                    break;
                default:
                    // Unknown codes go to Binder's default handling.
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        /**
         * This is the sending side: each method uses a pooled Parcel for one call and issues a
         * one-way transaction whose code must match the stub's switch above.
         */
        private static final class ServerHandlerProxy implements IpcServerAidlHandler {
            private IBinder mRemote;

            ServerHandlerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void handleRequest(IPCRequestEntity requestEntity) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (requestEntity != null) {
                        data.writeInt(1);
                        requestEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The call is one-way with no reply parcel, so the caller does not block and
                    // gets back neither a result nor a remote exception.
                    this.mRemote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void handleRegPush(IPCRegPushEntity regPushEntity) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (regPushEntity != null) {
                        data.writeInt(1);
                        regPushEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void handleUnRegPush(IPCUnRegPushEntity unRegPushEntity) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (unRegPushEntity != null) {
                        data.writeInt(1);
                        unRegPushEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(3, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void handleRemoveSend(IPCRemoveSendEntity removeSendEntity) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (removeSendEntity != null) {
                        data.writeInt(1);
                        removeSendEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(4, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void registerClientHandler(IpcClientAidlHandler clientHandler) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the handler's binder is sent: for a ClientHandlerStub that is the stub
                    // itself, and for a ClientHandlerProxy it is the remote binder it wraps.
                    data.writeStrongBinder(clientHandler != null ? clientHandler.asBinder() : null);
                    this.mRemote.transact(5, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

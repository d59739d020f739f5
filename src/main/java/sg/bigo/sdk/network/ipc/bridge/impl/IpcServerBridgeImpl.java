/*
 * Server-side endpoint of the same AIDL bridge. Requests, push registrations, push unregistrations
 * and remove-send calls from the client are handed unchanged to the IpcServerCallback given at
 * construction. sendResponse and sendPush deliver results back through the client handler that the
 * client registered. registerClientHandler must be called before either send can succeed; until
 * then both return false and log an error.
 */
package sg.bigo.sdk.network.ipc.bridge.impl;

import android.os.RemoteException;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.ipc.bridge.IpcClientAidlHandler;
import sg.bigo.sdk.network.ipc.bridge.IpcServerAidlHandler;
import sg.bigo.sdk.network.ipc.bridge.IpcServerCallback;
import sg.bigo.sdk.network.ipc.bridge.ResponseSender;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;

public final class IpcServerBridgeImpl extends IpcServerAidlHandler.ServerHandlerStub implements ResponseSender {
    /**
     * Set only by registerClientHandler. A later registration replaces the earlier one, so sends
     * always go to the most recently registered client.
     */
    private IpcClientAidlHandler clientCallback;
    private IpcServerCallback handler;

    public IpcServerBridgeImpl(IpcServerCallback ipcServerCallback) {
        this.handler = ipcServerCallback;
    }

    @Override
    public final boolean sendResponse(IPCResponseEntity iPCResponseEntity) {
        boolean handled = false;
        // Returns false when no client is registered, when its binder is no longer alive, or when
        // the remote call throws, so true means the call returned normally.
        if (isClientAlive()) {
            try {
                clientCallback.handleResponse(iPCResponseEntity);
                handled = true;
            } catch (Exception e) {
                LogDelegate.error("IPCServerBridgeAidlImpl", "client handleResponse RemoteException " + e.getMessage());
            }
        } else {
            LogDelegate.error("IPCServerBridgeAidlImpl", "client handleResponse while client is null");
        }
        return handled;
    }

    @Override
    public final boolean sendPush(IPCPushEntity iPCPushEntity) {
        boolean handled = false;
        if (isClientAlive()) {
            try {
                clientCallback.handlePush(iPCPushEntity);
                handled = true;
            } catch (Exception e) {
                LogDelegate.error("IPCServerBridgeAidlImpl", "client handlePush Exception " + e.getMessage());
            }
        } else {
            LogDelegate.error("IPCServerBridgeAidlImpl", "client handlePush while client is null");
        }
        return handled;
    }

    @Override
    public final void handleRequest(IPCRequestEntity iPCRequestEntity) throws RemoteException {
        // Each incoming handler does no checking of its own and forwards to the callback on the
        // calling thread.
        this.handler.handleRequest(iPCRequestEntity);
    }

    @Override
    public final void handleRegPush(IPCRegPushEntity iPCRegPushEntity) throws RemoteException {
        this.handler.handleRegPush(iPCRegPushEntity);
    }

    @Override
    public final void handleUnRegPush(IPCUnRegPushEntity iPCUnRegPushEntity) throws RemoteException {
        this.handler.handleUnRegPush(iPCUnRegPushEntity);
    }

    @Override
    public final void handleRemoveSend(IPCRemoveSendEntity iPCRemoveSendEntity) throws RemoteException {
        this.handler.handleRemoveSend(iPCRemoveSendEntity);
    }

    @Override
    public final void registerClientHandler(IpcClientAidlHandler ipcClientHandler) throws RemoteException {
        this.clientCallback = ipcClientHandler;
    }

    private boolean isClientAlive() {
        // Checks both the reference and the binder's liveness, so a client process that has died
        // is treated the same as one that never registered.
        return this.clientCallback != null && this.clientCallback.asBinder().isBinderAlive();
    }
}

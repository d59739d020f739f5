/*
 * Connects a client process to a server-side AIDL handler. The constructor registers this stub
 * with the server so the server can call back into it. Outgoing requests and push registrations
 * are forwarded to the server, and incoming responses and pushes are passed on to the local
 * IpcClientCallback. The two outgoing calls report success as a boolean instead of throwing, so
 * callers can tell whether the call reached the server.
 */
package sg.bigo.sdk.network.ipc.bridge.impl;

import android.os.RemoteException;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.ipc.bridge.IpcClientAidlHandler;
import sg.bigo.sdk.network.ipc.bridge.IpcClientCallback;
import sg.bigo.sdk.network.ipc.bridge.IpcRequestChecker;
import sg.bigo.sdk.network.ipc.bridge.IpcServerAidlHandler;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;

public final class IpcClientBridgeImpl extends IpcClientAidlHandler.ClientHandlerStub implements IpcRequestChecker {
    private IpcClientCallback handler;
    private IpcServerAidlHandler server;

    public IpcClientBridgeImpl(IpcClientCallback ipcClientCallback, IpcServerAidlHandler ipcServerAidlHandler) {
        this.handler = ipcClientCallback;
        this.server = ipcServerAidlHandler;
        try {
            // Registration happens only here. If it throws RemoteException, the failure is only
            // logged and the object is still constructed.
            this.server.registerClientHandler(this);
        } catch (RemoteException e) {
            LogDelegate.errorWithThrowable("IPCClientBridgeAidlImpl", "server handler regIPCClientHandler got RemoteException", e);
        }
    }

    @Override
    public final boolean canHandleRequest(IPCRequestEntity iPCRequestEntity) {
        boolean handled = false;
        // Returns false without calling when the server reference is null or its binder has died.
        // Catching Exception, not just RemoteException, also turns runtime failures from the call
        // into false.
        if (isServerAlive()) {
            try {
                this.server.handleRequest(iPCRequestEntity);
                handled = true;
            } catch (Exception e) {
                LogDelegate.error("IPCClientBridgeAidlImpl", "sendRequest got Exception " + e.getMessage());
            }
        }
        return handled;
    }

    @Override
    public final void handleResponse(IPCResponseEntity iPCResponseEntity) {
        // Called by the server through the binder and passed straight through to the local
        // callback; handlePush below works the same way.
        this.handler.handleResponse(iPCResponseEntity);
    }

    @Override
    public final void handlePush(IPCPushEntity iPCPushEntity) {
        this.handler.handlePush(iPCPushEntity);
    }

    @Override
    public final boolean canHandleRegPush(IPCRegPushEntity iPCRegPushEntity) {
        boolean handled = false;
        if (isServerAlive()) {
            try {
                this.server.handleRegPush(iPCRegPushEntity);
                handled = true;
            } catch (Exception e) {
                LogDelegate.error("IPCClientBridgeAidlImpl", "regPush got Exception, callbackCode is " + iPCRegPushEntity.callbackCode + ", " + e.getMessage());
            }
        }
        return handled;
    }

    private boolean isServerAlive() {
        return this.server != null && this.server.asBinder().isBinderAlive();
    }
}

/*
 * Client side of a local-socket IPC bridge: it connects to a named local socket, forwards requests
 * and push registrations as encoded frames, and retries the connection when it fails. Connection
 * attempts run as a ConnectTask on the BigoHandlers request handler. The constructor queues the
 * first attempt at once, and each failed attempt queues another one second later. socketIO is
 * shared by the connect path and the send methods, which report false while it is null.
 */
package sg.bigo.sdk.network.ipc.bridge.localsocket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.ipc.bridge.IpcClientCallback;
import sg.bigo.sdk.network.ipc.bridge.IpcRequestChecker;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.svcapi.util.BigoHandlers;

public final class ServiceNameBridge implements IpcRequestChecker {
    IpcClientCallback callback;
    String socketName;
    LocalSocketIO socketIO;
    private Runnable connectTask;
    LocalSocketIO.Listener listener;

    void startSocket() {
        try {
            // Closes any previous connection before opening a new one, so a reconnect does not
            // leave two socket wrappers open.
            if (this.socketIO != null) {
                this.socketIO.close();
            }
            LocalSocket socket = new LocalSocket();
            socket.connect(new LocalSocketAddress(this.socketName));
            LogDelegate.info("IPCClientBridgeLSImpl", "local socket client connected.");
            // socketIO is replaced only after connect returns without throwing.
            this.socketIO = new LocalSocketIO(socket, this.listener);
        } catch (Exception e) {
            LogDelegate.error("IPCClientBridgeLSImpl", "start localsocket failed.");
            // Any exception in the block is logged, and another attempt is scheduled after 1000
            // ms.
            schedule(1000);
        }
    }

    /**
     * connectTask and listener are created before schedule(0), because the posted task and the new
     * socket wrapper use them.
     */
    public ServiceNameBridge(IpcClientCallback ipcClientCallback, String serviceName) {
        this.connectTask = new ConnectTask(this);
        this.listener = new IoListener(this);
        this.callback = ipcClientCallback;
        this.socketName = serviceName;
        schedule(0);
    }

    /**
     * Returns true only when socketIO exists and its send succeeds; while disconnected the request
     * is dropped with false and is not stored.
     */
    @Override
    public final boolean canHandleRequest(IPCRequestEntity requestEntity) {
        if (this.socketIO != null) {
            return this.socketIO.send(EntityCodec.encode(requestEntity));
        }
        return false;
    }

    @Override
    public final boolean canHandleRegPush(IPCRegPushEntity regPushEntity) {
        if (this.socketIO != null) {
            return this.socketIO.send(EntityCodec.encode(regPushEntity));
        }
        return false;
    }

    /**
     * removeCallbacks first drops any pending connect, so a new schedule replaces the one already
     * waiting instead of adding another. A delay of 0 posts at once; any other value posts after
     * that many milliseconds.
     */
    void schedule(int delayMs) {
        LogDelegate.info("IPCClientBridgeLSImpl", "scheduleNextDoStart localsocket.");
        BigoHandlers.getReqHandler().removeCallbacks(this.connectTask);
        if (delayMs == 0) {
            BigoHandlers.getReqHandler().post(this.connectTask);
        } else {
            BigoHandlers.getReqHandler().postDelayed(this.connectTask, (long) delayMs);
        }
    }
}

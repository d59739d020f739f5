/*
 * Routes frames from LocalSocketIO to the bridge's callback and tears down the connection when it
 * closes. onData picks the entity type by fake uri, decodes the payload and hands it to the
 * callback. onClosed detaches the bridge's socketIO under the bridge lock, closes it, then calls
 * schedule(0) on the bridge.
 */
package sg.bigo.sdk.network.ipc.bridge.localsocket;

import java.nio.ByteBuffer;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;

final class IoListener implements LocalSocketIO.Listener {
    final ServiceNameBridge client;

    IoListener(ServiceNameBridge serviceNameBridge) {
        this.client = serviceNameBridge;
    }

    @Override
    public final void onData(int fakeUri, ByteBuffer data) {
        IPCResponseEntity respEntity;
        IPCPushEntity pushEntity;
        switch (fakeUri) {
            case -1001:
                pushEntity = EntityCodec.decode(data.array(), IPCPushEntity.CREATOR);
                this.client.callback.handlePush(pushEntity);
                return;
            case -1005:
                respEntity = EntityCodec.decode(data.array(), IPCResponseEntity.CREATOR);
                this.client.callback.handleResponse(respEntity);
                return;
            default:
                LogDelegate.error("IPCClientBridgeLSImpl",
                        "onData got unknown fakeUri " + fakeUri);
                return;
        }
    }

    @Override
    public final void onClosed() {
        LocalSocketIO io;
        // Reading and clearing socketIO under the bridge's monitor means only the first of several
        // onClosed calls (the reader thread and a failed write can both report) sees a non-null
        // io, so close and schedule run once per connection.
        synchronized (this.client) {
            io = this.client.socketIO;
            if (io == null) {
                return;
            }
            this.client.socketIO = null;
        }
        // Closed outside the lock so socket I/O never holds the bridge's monitor.
        io.close();
        this.client.schedule(0);
    }
}

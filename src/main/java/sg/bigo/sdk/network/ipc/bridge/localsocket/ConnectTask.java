/*
 * Runnable posted by ServiceNameBridge.schedule; each run calls startSocket on that bridge to open
 * a fresh local socket connection.
 */
package sg.bigo.sdk.network.ipc.bridge.localsocket;

final class ConnectTask implements Runnable {
    final ServiceNameBridge client;

    ConnectTask(ServiceNameBridge serviceNameBridge) {
        this.client = serviceNameBridge;
    }

    @Override
    public final void run() {
        this.client.startSocket();
    }
}

package sg.bigo.sdk.network.ipc.bridge;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;

/**
 * Client side of the bridge: receives the responses and pushes the server process sends back.
 */
public interface IpcClientCallback {
    /**
     * Responses answer the client's requests; pushes come on their own, for push callbacks the
     * client registered.
     */
    void handleResponse(IPCResponseEntity responseEntity);

    void handlePush(IPCPushEntity pushEntity);
}

package sg.bigo.sdk.network.ipc.bridge;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;

/**
 * Server side of the bridge: receives what the client process sends.
 */
public interface IpcServerCallback {
    void handleRequest(IPCRequestEntity requestEntity);

    /**
     * Registration and removal are paired by the callback code the entities carry.
     */
    void handleRegPush(IPCRegPushEntity regPushEntity);

    /**
     * Undoes handleRegPush for the entity's callbackCode.
     */
    void handleUnRegPush(IPCUnRegPushEntity unRegPushEntity);

    void handleRemoveSend(IPCRemoveSendEntity removeSendEntity);
}

package sg.bigo.sdk.network.ipc.bridge;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;

/**
 * Carries responses and pushes from the server process to the client; each returns whether the
 * entity was handed over.
 */
public interface ResponseSender {
    /**
     * False means the entity was not handed over; what then happens is up to the caller.
     */
    boolean sendResponse(IPCResponseEntity responseEntity);

    boolean sendPush(IPCPushEntity pushEntity);
}

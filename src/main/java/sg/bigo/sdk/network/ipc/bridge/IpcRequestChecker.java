/*
 * Lets an implementation say, per entity, whether it accepts a request or a push registration.
 */
package sg.bigo.sdk.network.ipc.bridge;

import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;

/**
 * Checks request and push registration entities
 */

public interface IpcRequestChecker {
    boolean canHandleRequest(IPCRequestEntity entity);

    boolean canHandleRegPush(IPCRegPushEntity entity);
}

/*
 * Sends replies and pushes back over a local socket by encoding each entity with EntityCodec and
 * writing the frame to socketIO. Each send method returns false when socketIO is null; otherwise
 * it returns whatever the socket send reports.
 */
package sg.bigo.sdk.network.ipc.bridge.localsocket;

import sg.bigo.sdk.network.ipc.bridge.ResponseSender;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;

public final class IpcBridgeTag implements ResponseSender {
    /**
     * When null, both send methods return false without encoding anything.
     */
    private LocalSocketIO socketIO;
    private String tag;

    @Override
    public final boolean sendResponse(IPCResponseEntity responseEntity) {
        if (socketIO != null) {
            return socketIO.send(EntityCodec.encode(responseEntity));
        }
        return false;
    }

    @Override
    public final boolean sendPush(IPCPushEntity pushEntity) {
        if (socketIO != null) {
            return socketIO.send(EntityCodec.encode(pushEntity));
        }
        return false;
    }

    public final String getTag() {
        return tag;
    }
}

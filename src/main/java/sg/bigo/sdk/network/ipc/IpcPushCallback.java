package sg.bigo.sdk.network.ipc;

import java.nio.ByteBuffer;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.PushCallback;

final class IpcPushCallback extends PushCallback {
    final IpcServer server;
    final int callbackCode;
    final String clzName;

    IpcPushCallback(IpcServer server, int code, String clzName) {
        this.server = server;
        callbackCode = code;
        this.clzName = clzName;
    }

    @Override
    public void onPush(Packet res) {
        LogDelegate.error("IPCServer", "onPush with iprotocol is called");
    }

    @Override
    public boolean needRawPush() {
        return true;
    }

    @Override
    public void onPush(ByteBuffer data, int uri, int seq, String msg) {
        // The uri argument is not carried into the entity; the client matches the push by callback
        // code alone.
        IPCPushEntity pushEntity = new IPCPushEntity(data, seq, msg, callbackCode);
        server.handlePush(pushEntity);
    }

    @Override
    protected Packet createNewInstance() {
        Class clz = null;
        try {
            clz = Class.forName(clzName);
        } catch (ClassNotFoundException e) {
            LogDelegate.errorWithThrowable("IPCServer", "unmarshall failed as class not found", e);
        }
        if (clz != null) {
            try {
                return (Packet) clz.newInstance();
            } catch (InstantiationException e) {
                LogDelegate.errorWithThrowable("IPCServer", "new instance failed", e);
            } catch (IllegalAccessException e) {
                LogDelegate.errorWithThrowable("IPCServer", "new instance failed", e);
            }
        }
        return null;
    }
}

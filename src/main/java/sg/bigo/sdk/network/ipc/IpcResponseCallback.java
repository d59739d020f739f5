package sg.bigo.sdk.network.ipc;

import java.nio.ByteBuffer;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.RequestCallback;

final class IpcResponseCallback extends RequestCallback {
    final IpcServer server;
    final int callbackCode;
    final boolean multiRes;
    final String clzName;

    IpcResponseCallback(IpcServer server, int code, boolean multiRes, String clzName) {
        this.server = server;
        callbackCode = code;
        this.multiRes = multiRes;
        this.clzName = clzName;
    }

    @Override
    public void onResponse(Packet res) {
        LogDelegate.error("IPCServer", "onResponse with iprotocol is called");
    }

    @Override
    public boolean needRawResponse() {
        return true;
    }

    @Override
    public void onResponse(ByteBuffer phead, int uriInt, int seq, String msg) {
        IPCResponseEntity responseEntity = new IPCResponseEntity(phead, seq, msg, (byte) 1, callbackCode);
        boolean sent = server.handleResponse(responseEntity);
        if (!sent) {
            // When the response cannot be delivered, a multi-response request with a positive uri
            // and seq is removed from the protocol manager, so it stops producing responses nobody
            // receives.
            if (uriInt > 0 && seq > 0 && multiRes) {
                server.protoSource.removeSend(uriInt, seq);
            }
        }
    }

    @Override
    public void onTimeout() {
        IPCResponseEntity responseEntity = new IPCResponseEntity(null, (byte) 0, callbackCode);
        server.handleResponse(responseEntity);
    }

    @Override
    public void onRemoveSend(boolean hasSent) {
        IPCResponseEntity responseEntity =
            new IPCResponseEntity(null, hasSent ? (byte) 3 : (byte) 2, callbackCode);
        server.handleResponse(responseEntity);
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

/*
 * Service-side end of the IPC channel: it relays client requests and push registrations to a
 * ProtocolManager and sends results back through a ResponseSender bridge created in the
 * constructor. Requests are sent as raw bytes with an IpcResponseCallback carrying the client's
 * callback code. Registrations become IpcPushCallback objects stored in callbacks under that code,
 * and both kinds route results back through handleResponse or handlePush. Because the class
 * extends SeqGeneratorStub, the same object also serves nextSeqId to other processes from the
 * protocol manager.
 */
package sg.bigo.sdk.network.ipc;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.ipc.bridge.IpcServerCallback;
import sg.bigo.sdk.network.ipc.bridge.ResponseSender;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRemoveSendEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCUnRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.impl.IpcServerBridgeImpl;
import sg.bigo.sdk.network.ipc.bridge.localsocket.IpcBridgeTag;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.SendOptions;

public final class IpcServer extends IpcSeqGenerator.SeqGeneratorStub implements IpcServerCallback {
    /**
     * Package-visible so IpcResponseCallback can remove sends directly.
     */
    ProtocolManager protoSource;
    private ResponseSender bridge;
    /**
     * callbackCode -> PushCallback
     */
    private Map<Integer, PushCallback> callbacks = new ConcurrentHashMap<>();

    public IpcServer(ProtocolManager protoSource) {
        this.protoSource = protoSource;
        bridge = new IpcServerBridgeImpl(this);
    }

    @Override
    public void handleRequest(IPCRequestEntity requestEntity) {
        if (requestEntity == null) {
            LogDelegate.error("IPCServer", "handleRequest got null requestEntity");
            return;
        }
        int callbackCode = requestEntity.callbackCode;
        String resClzName = requestEntity.resClzName;
        boolean multiRes = requestEntity.multiRes;
        IpcResponseCallback resCallback = null;
        // Without a response class name no callback is made, so the client gets no response,
        // timeout or removal notice for this request.
        if (!TextUtils.isEmpty(resClzName)) {
            resCallback = new IpcResponseCallback(this, callbackCode, multiRes, resClzName);
        }
        // A request without raw data is not sent and produces no reply.
        if (requestEntity.getRawData() != null) {
            SendOptions options = new SendOptions.Builder()
                    .setTimeout(requestEntity.opt)
                    .setRetryCount(requestEntity.timeout)
                    .setPriority(requestEntity.resendCount)
                    .setEncrypted(requestEntity.multiRes)
                    .setCompressed(requestEntity.quickResend)
                    .setCacheable(requestEntity.preSend)
                    .setNeedAck(requestEntity.compress)
                    .build();
            protoSource.sendRaw(requestEntity.getRawData(), requestEntity.getSeq(), resCallback, options);
        }
    }

    public boolean handleResponse(IPCResponseEntity responseEntity) {
        // Returns whether the bridge accepted the response; IpcResponseCallback uses a false
        // result to drop a multi-response request.
        return bridge.sendResponse(responseEntity);
    }

    public void handlePush(IPCPushEntity pushEntity) {
        // Pushes for a code that was unregistered or cleared by reset are dropped here, even if
        // the protocol manager still delivers them.
        if (callbacks.containsKey(pushEntity.callbackCode)) {
            bridge.sendPush(pushEntity);
        }
    }

    @Override
    public void handleRegPush(IPCRegPushEntity regPushEntity) {
        if (regPushEntity == null) {
            LogDelegate.error("IPCServer", "handleRegPush got null regPushEntity");
            return;
        }
        int callbackCode = regPushEntity.callbackCode;
        String resClzName = regPushEntity.resClzName;
        IpcPushCallback pushCallback = new IpcPushCallback(this, callbackCode, resClzName);
        // A repeated registration for the same code keeps the first callback and registers no
        // second one with the protocol manager, so each push is forwarded once per code.
        if (!callbacks.containsKey(callbackCode)) {
            protoSource.registerPushCallback(pushCallback);
            callbacks.put(callbackCode, pushCallback);
        }
        Logger.error("IPCServer", "IPCServer regpush clzname " + resClzName
                + ", callback code " + callbackCode);
    }

    @Override
    public void handleUnRegPush(IPCUnRegPushEntity unRegPushEntity) {
        if (unRegPushEntity == null) {
            LogDelegate.error("IPCServer", "handleUnRegPush got null unRegPushEntity");
            return;
        }
        int callbackCode = unRegPushEntity.callbackCode;
        // Removing first and unregistering only what was stored makes an unknown or repeated code
        // a no-op apart from the log line.
        PushCallback pushCallback = callbacks.remove(callbackCode);
        if (pushCallback != null) {
            protoSource.unregisterPushCallback(pushCallback);
        }
        Logger.error("IPCServer", "IPCServer unregpush callback code " + callbackCode);
    }

    @Override
    public void handleRemoveSend(IPCRemoveSendEntity remove) {
        if (remove == null) {
            LogDelegate.error("IPCServer", "handleRemoveSend got null removeSendEntity");
            return;
        }
        if (remove.mode == 0) { // remove by uri
            protoSource.removeSendsByResUri(remove.uri);
        } else if (remove.mode == 1) { // remove by uri and seq
            protoSource.removeSend(remove.uri, remove.seq);
        } else {
            LogDelegate.error("IPCServer", "handleRemoveSend wiht error mode");
        }
    }

    public void reset() {
        LogDelegate.error("IPCServer", "reset called");
        // The callbacks are copied and the map cleared before unregistering, so handlePush drops
        // pushes from the moment of reset.
        List<PushCallback> tmp = new LinkedList<>(callbacks.values());
        callbacks.clear();
        for (PushCallback push : tmp) {
            protoSource.unregisterPushCallback(push);
        }
    }

    public IpcServerBridgeImpl getServerBridge() {
        if (bridge instanceof IpcServerBridgeImpl) {
            return (IpcServerBridgeImpl) bridge;
        }
        return null;
    }

    public String getBridgeName() {
        // Only a bridge that implements IpcBridgeTag has a name; otherwise null is returned.
        if (bridge instanceof IpcBridgeTag) {
            return ((IpcBridgeTag) bridge).getTag();
        }
        return null;
    }

    @Override
    public int nextSeqId() throws RemoteException {
        // Sequence ids for remote clients are drawn from the same protocol manager that sends
        // their requests.
        return protoSource.nextSeqId();
    }
}

/*
 * Client side of a request/response and push channel that reaches the network service through a
 * bridge chosen by one of the two init methods. sendRequest stores the caller's callback in
 * pendingResponses under the request's callback code before handing the request to the bridge. The
 * bridge later calls handleResponse or handlePush, which decode raw payloads through the stored
 * callback and dispatch them. Push callbacks are kept by hash code across bridge changes and
 * re-registered by restorePushCallbacks on each init. reset fails all pending requests but keeps
 * push callbacks.
 */
package sg.bigo.sdk.network.ipc;

import android.os.RemoteException;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.ipc.bridge.IpcClientCallback;
import sg.bigo.sdk.network.ipc.bridge.IpcRequestChecker;
import sg.bigo.sdk.network.ipc.bridge.IpcServerAidlHandler;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCResponseEntity;
import sg.bigo.sdk.network.ipc.bridge.impl.IpcClientBridgeImpl;
import sg.bigo.sdk.network.ipc.bridge.localsocket.ServiceNameBridge;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestCallback;

public class IpcClient implements IpcClientCallback {
    /**
     * callbackCode -> $(PendingRequest)
     */
    private Map<Integer, PendingRequest> pendingResponses = new ConcurrentHashMap<>();
    /**
     * callbackCode -> $(PushCallback)
     */

    private Map<Integer, PushCallback> pushCallbacks = new ConcurrentHashMap<>();
    private volatile static IpcClient instance = null;
    private static IpcSeqGenerator seqGenerator;
    private static IpcRequestChecker bridge;
    /**
     * Callbacks running longer than this many milliseconds are logged as slow; with 100, a 150 ms
     * onResponse logs a warning.
     */
    private static int slowCallThresholdMs = 100;

    private IpcClient() {
    }

    /**
     * The bridge must be assigned before restorePushCallbacks, which sends each saved registration
     * through it. Push callbacks registered while no bridge existed reach the service here.
     */
    public static void initWithBridge(IpcServerAidlHandler ipcService, IpcSeqGenerator generator) {
        bridge = new IpcClientBridgeImpl(getInstance(), ipcService);
        seqGenerator = generator;
        getInstance().restorePushCallbacks();
    }

    public static void initWithServiceName(String name, IpcSeqGenerator generator) {
        bridge = new ServiceNameBridge(getInstance(), name);
        seqGenerator = generator;
        getInstance().restorePushCallbacks();
    }

    /**
     * Double-checked lazy singleton; the volatile field makes other threads see a fully built
     * instance.
     */
    public static IpcClient getInstance() {
        if (instance == null) {
            synchronized (IpcClient.class) {
                if (instance == null) {
                    instance = new IpcClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 when no generator was set or the remote call fails, so callers cannot tell that
     * apart from a generated id of 0.
     */
    public static int nextSeqId() {
        try {
            if (seqGenerator != null) {
                return seqGenerator.nextSeqId();
            } else {
                Logger.error("IPCClient", "getNextSeqId but has null sSeqGenerator");
            }
        } catch (RemoteException e) {
            LogDelegate.errorWithThrowable("IPCClient", "getNextSeqId got remote exception", e);
        }
        return 0;
    }

    public <E extends Packet> boolean sendRequest(IPCRequestEntity requestEntity, RequestCallback<E> callback) {
        // A seq of 0 means none was assigned yet. If nextSeqId itself yields 0, the request goes
        // out with seq 0.
        if (requestEntity.getIProtocol().seq() == 0) {
            int seqId = nextSeqId();
            requestEntity.getIProtocol().setSeq(seqId);
        }
        // The callback is stored before the bridge sees the request, so a response that arrives
        // right away finds it. A null callback makes the request one-way.
        if (callback != null) {
            int callbackCode = requestEntity.getCallbackCode();
            pendingResponses.put(callbackCode, new PendingRequest(callback, requestEntity.multiRes));
        }
        boolean sent = bridge.canHandleRequest(requestEntity);
        // A refused request leaves no pending entry behind, so the callback is never invoked and
        // the caller learns of the failure only through the false return.
        if (!sent) {
            pendingResponses.remove(requestEntity.getCallbackCode());
        }
        return sent;
    }

    @Override
    public void handleResponse(IPCResponseEntity responseEntity) {
        if (responseEntity == null) {
            LogDelegate.error("IPCClient", "handleResponse got null responseEntity");
            return;
        }
        PendingRequest response = pendingResponses.get(responseEntity.callbackCode);
        if (response != null) {
            // resType 1 carries data, 0 a timeout, and 2 or 3 a removed send (3 meaning it had
            // been sent); these are the codes IpcResponseCallback produces. Other values leave the
            // entry in place, and a response with no pending entry is ignored.
            if (responseEntity.resType == 1) {
                Packet iProtocol = responseEntity.getIProtocol();
                if (iProtocol == null) {
                    // The entity may hold only raw bytes; the callback supplies the packet type to
                    // decode them into.
                    responseEntity.raw2iProtocol(response.callback);
                    iProtocol = responseEntity.getIProtocol();
                }
                if (iProtocol != null) {
                    long before = SystemClock.elapsedRealtime();
                    response.callback.onResponse(iProtocol);
                    long thisCostTime = SystemClock.elapsedRealtime() - before;
                    if (thisCostTime > slowCallThresholdMs) {
                        LogDelegate.warn("IPCClient", "handleResponse cost too much time " + thisCostTime + ", " + response.callback.getResClzName());
                    }
                } else {
                    LogDelegate.error("IPCClient", "handleResponse unsupported IPCResponseEntity null iprotocol and rawData is null? " + (responseEntity.getRawData() == null));
                }
                // Multi-response requests stay registered for further responses; only a timeout or
                // a removed send ends them.
                if (!response.multiRes) {
                    pendingResponses.remove(responseEntity.callbackCode);
                }
            } else if (responseEntity.resType == 0) {
                response.callback.onTimeout();
                pendingResponses.remove(responseEntity.callbackCode);
            } else if (responseEntity.resType == 2
                || responseEntity.resType == 3) {
                response.callback.onRemoveSend(responseEntity.resType == 3);
                pendingResponses.remove(responseEntity.callbackCode);
            }
        }
    }

    @Override
    public void handlePush(IPCPushEntity pushEntity) {
        if (pushEntity == null) {
            LogDelegate.error("IPCClient", "handlePush got null pushEntity");
            return;
        }
        PushCallback pushCallback = pushCallbacks.get(pushEntity.callbackCode);
        if (pushCallback != null) {
            Packet iProtocol = pushEntity.getIProtocol();
            if (iProtocol == null) {
                pushEntity.raw2iProtocol(pushCallback);
                iProtocol = pushEntity.getIProtocol();
            }
            if (iProtocol != null) {
                long before = SystemClock.elapsedRealtime();
                pushCallback.onPush(iProtocol);
                long thisCostTime = SystemClock.elapsedRealtime() - before;
                if (thisCostTime > slowCallThresholdMs) {
                    LogDelegate.warn("IPCClient", "handleResponse cost too much time " + thisCostTime + ", " + pushCallback.getResClzName());
                }
            } else {
                LogDelegate.error("IPCClient", "handlePush unsupported IPCPushEntity null iprotocol and rawData is null? "
                        + (pushEntity.getRawData() == null));
            }
        }
    }

    public boolean registerPush(IPCRegPushEntity regPushEntity, PushCallback pushCallback) {
        boolean bindSucceed = true;
        // Callbacks are keyed by hashCode, so registering the same callback again returns true
        // without touching the bridge.
        if (pushCallbacks.get(pushCallback.hashCode()) == null) {
            pushCallbacks.put(pushCallback.hashCode(), pushCallback);
            // With no bridge yet, the callback is kept and true is returned; the next init call
            // sends the registration through restorePushCallbacks.
            if (bridge == null) {
                LogDelegate.debug("IPCClient", "regPush too early, will re regPush after YYService is bound");
            } else {
                bindSucceed = bridge.canHandleRegPush(regPushEntity);
                if (!bindSucceed) {
                    pushCallbacks.remove(pushCallback.hashCode());
                }
            }
        }
        return bindSucceed;
    }

    public void reset() {
        LogDelegate.info("IPCClient", "reset called");
        // The entries are copied and the map cleared before the callbacks run, so a callback that
        // issues a new request is not failed or wiped by this reset.
        List<PendingRequest> tmp = new ArrayList<>(pendingResponses.values());
        pendingResponses.clear();
        for (PendingRequest p : tmp) {
            p.callback.onError(RequestCallback.ERR_SERVICE_DISCONNECT);
        }
    }

    /**
     * Requires bridge to be set, as both init methods ensure. A failed re-registration is only
     * logged, and the callback stays in the map for the next init.
     */
    private void restorePushCallbacks() {
        Collection<PushCallback> callbacks = pushCallbacks.values();
        for (PushCallback pushCallback : callbacks) {
            LogDelegate.info("IPCClient", "restorePushCallback " + pushCallback.getResClzName());
            IPCRegPushEntity regPushEntity = new IPCRegPushEntity(pushCallback.getResClzName(), pushCallback.hashCode());
            boolean sendSucc = bridge.canHandleRegPush(regPushEntity);
            if (!sendSucc) {
                LogDelegate.error("IPCClient", "restorePushCallback " + pushCallback.hashCode() + " failed");
            }
        }
    }

    private final class PendingRequest {
        private RequestCallback callback;
        private boolean multiRes;

        PendingRequest(RequestCallback cb, boolean multiRes) {
            callback = cb;
            this.multiRes = multiRes;
        }
    }
}

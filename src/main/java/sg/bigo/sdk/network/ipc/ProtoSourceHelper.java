package sg.bigo.sdk.network.ipc;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRegPushEntity;
import sg.bigo.sdk.network.ipc.bridge.entity.IPCRequestEntity;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.PushCallback;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;
import sg.bigo.svcapi.TimeoutConfig;

/**
 * Routes requests and push registrations to an in-process protocol manager when one is set,
 * otherwise over IPC through the client.
 */
public class ProtoSourceHelper {
    private volatile static ProtoSourceHelper instance;
    private static ProtocolManager protoSource;
    private static IpcClient ipcClient;

    private ProtoSourceHelper() {
    }

    public static ProtoSourceHelper getInstance() {
        if (instance == null) {
            synchronized (ProtoSourceHelper.class) {
                if (instance == null) {
                    instance = new ProtoSourceHelper();
                }
            }
        }
        return instance;
    }

    public static void setProtoSource(ProtocolManager sdk) {
        protoSource = sdk;
    }

    public static void setIpcClient(IpcClient client) {
        ipcClient = client;
    }

    /**
     * @param data     : proto data
     * @param callback : response callback
     * @return true if request will be send, otherwise false.
     * @deprecated use {@link #send(Packet, RequestCallback, SendOptions)} instead.
     */
    @Deprecated
    public static <E extends Packet> boolean send(Packet data, RequestCallback<E> callback) {
        // Uses the non-test default timeout with compression off.
        return sendInternal(data, callback, TimeoutConfig.getTimeout(false), false);
    }

    /**
     * @param data     : proto data
     * @param callback : response callback
     * @param timeout : request timeout
     * @return true if request will be send, otherwise false.
     * @deprecated use {@link #send(Packet, RequestCallback, SendOptions)} instead.
     */
    @Deprecated
    public static <E extends Packet> boolean sendWithTimeout(Packet data, RequestCallback<E> callback, int timeout) {
        return sendInternal(data, callback, timeout, true);
    }

    /**
     * @param data     : proto data
     * @param callback : response callback
     * @param timeout : request timeout
     * @param compressed : whether to compress the request.
     * @return true if request will be send, otherwise false.
     * @deprecated use {@link #send(Packet, RequestCallback, SendOptions)} instead.
     */
    @Deprecated
    private static  <E extends Packet> boolean sendInternal(Packet data, RequestCallback<E> callback, int timeout, boolean compressed) {
        // The timeout argument is passed as the retry count and the timeout itself is set to 0;
        // priority is fixed at 2, with encryption and ack off.
        return send(data, callback, new SendOptions.Builder()
                .setTimeout(0)
                .setRetryCount(timeout)
                .setPriority(2)
                .setEncrypted(false)
                .setCompressed(compressed)
                .setNeedAck(false)
                .build());
    }

    /**
     * @param data     : proto data
     * @param callback : response callback
     * @param options  : send options
     * @return true if request will be sent, otherwise false.
     */
    public static <E extends Packet> boolean send(Packet data, RequestCallback<E> callback, SendOptions options) {
        // The in-process source wins over IPC whenever both are set, and its send is always
        // reported as accepted.
        if (protoSource != null) {
            protoSource.sendWithOptions(data, callback, options);
            return true;
        } else if (ipcClient != null) {
            String resClzName = null;
            if (callback != null)
                resClzName = callback.getResClzName();
            // The response class name travels with the request so the remote side can build the
            // right packet type; it stays null when there is no callback.
            IPCRequestEntity requestEntity = new IPCRequestEntity(data, options.timeout, options.retryCount,
                    options.priority, options.encrypted, options.compressed, resClzName, options.needAck, options.cacheable);
            return ipcClient.sendRequest(requestEntity, callback);
        } else {
            // With neither route available the request is dropped and false is returned.
            LogDelegate.error("ProtoSourceHelper", "ensureSend with empty sProtoSource and empty sIpcClient");
        }
        return false;
    }

    public static <E extends Packet> boolean register(PushCallback<E> callback) {
        boolean result;
        if (protoSource != null) {
            protoSource.registerPushCallback(callback);
            result = true;
        } else {
            // When no client has been injected, the shared singleton is used; it keeps the
            // callback and registers it again once a bridge is attached.
            if (ipcClient != null) {
                // The callback's hashCode doubles as its callback code, and the client keys its
                // push table by the same value.
                IPCRegPushEntity regPushEntity = new IPCRegPushEntity(callback.getResClzName(), callback.hashCode());
                result = ipcClient.registerPush(regPushEntity, callback);
            } else {
                IpcClient client = IpcClient.getInstance();
                IPCRegPushEntity regPushEntity = new IPCRegPushEntity(callback.getResClzName(), callback.hashCode());
                result = client.registerPush(regPushEntity, callback);
            }
        }
        return result;
    }

    public static int nextSeqId() {
        int nextSeqId = 0;
        if (protoSource != null) {
            nextSeqId = protoSource.nextSeqId();
        } else if (ipcClient != null) {
            nextSeqId = IpcClient.nextSeqId();
        } else {
            LogDelegate.error("ProtoSourceHelper", "getNextSeqId with empty sProtoSource and empty sIpcClient");
        }
        // Returns 0 when no route is available.
        return nextSeqId;
    }
}

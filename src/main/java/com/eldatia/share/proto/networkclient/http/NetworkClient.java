/*
 * Sends BaseRequest packets through ProtoSourceHelper from a lazily created singleton. Each send
 * packs its arguments into a RequestModel, and doSend turns that model into SendOptions with a
 * LinkdRequestCallback bound to the same model. On timeout, retryOrFail reads and changes that
 * model: it may switch the type and resend once. After that, finished blocks further retries and
 * the caller gets onFail with code 13.
 */
package com.eldatia.share.proto.networkclient.http;

import android.os.RemoteException;

import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.networkclient.BaseRequest;
import com.eldatia.share.proto.networkclient.http.config.ConfigHolder;
import com.eldatia.share.proto.networkclient.http.config.ConfigImpl;
import com.eldatia.share.proto.networkclient.http.config.ConfigListener;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.ipc.ProtoSourceHelper;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.SendOptions;
import sg.bigo.svcapi.TimeoutConfig;

import java.util.List;

public class NetworkClient {
    private static volatile NetworkClient INSTANCE;
    private ConfigListener dispatcher;

    /**
     * Mutable per-request state shared by doSend and retryOrFail across the first send and its
     * retry.
     */
    final class RequestModel<P extends BaseRequest> {
        /**
         * Used only when above 5000 ms; otherwise doSend takes the TimeoutConfig default.
         */
        int timeoutMs;
        /**
         * Used only when positive; otherwise doSend uses 2.
         */
        int retryCount;
        boolean needAck;
        boolean needCompress;
        /**
         * Passed to SendOptions as the cacheable flag.
         */
        boolean useLongConnection;
        boolean longTimeout;
        /**
         * Set when the single retry is made; after that any timeout fails the request.
         */
        boolean finished;
        /**
         * Set to 1 by every doSend, including a retry.
         */
        int state;
        /**
         * A timed-out type 0 is resent as type 3, and a qualifying type 1 as type 2.
         */
        int type;
        P request;

        private RequestModel() {
        }

        RequestModel(byte b) {
            this();
        }
    }

    // Retries a timed-out request once with the fallback type, otherwise reports the failure.
    static void retryOrFail(NetworkClient client, RequestModel requestModel, Throwable error, RequestCallback callback) {
        // Example: a type 0 request is sent, state becomes 1, and it times out. finished turns
        // true, type becomes 3 and the request is resent. A second timeout finds finished set and
        // reports code 13. A type 1 request qualifies only while its state is 2.
        if (!requestModel.finished && ((1 == requestModel.type && 2 == requestModel.state) || (requestModel.type == 0 && 1 == requestModel.state))) {
            requestModel.finished = true;
            if (requestModel.type == 1) {
                requestModel.type = 2;
            }
            if (requestModel.type == 0) {
                requestModel.type = 3;
            }
            dispatchByType(requestModel.type, requestModel.request);
            client.doSend(requestModel, callback);
        } else {
            callback.onFail(error, 13);
        }
    }

    public static NetworkClient getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (INSTANCE == null) {
            synchronized (NetworkClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkClient();
                }
            }
        }
        return INSTANCE;
    }

    private NetworkClient() {
        new ConfigHolder();
        dispatcher = new ConfigImpl();
    }

    public static void cancelRequests(List<Integer> uris) {
        // Hands the URI list to LikeHttpManager.setEnabledUris.
        LikeHttpManager.getInstance().setEnabledUris(uris);
    }

    public final <P extends BaseRequest, V extends Packet> void send(int type, P request, RequestCallback<V> callback) {
        sendWithDefaults(type, request, callback);
    }

    public final <P extends BaseRequest, V extends Packet> void sendWithDefaults(int type, P request, RequestCallback<V> callback) {
        // A zero timeout and retry count select the defaults in doSend; no long connection and no
        // compression.
        sendWithOptions(type, request, false, 0, 0, false, callback);
    }

    public final <P extends BaseRequest, V extends Packet> void sendWithOptions(int type, P request, boolean useLongConnection, int timeoutMs, int retryCount, boolean needCompress, RequestCallback<V> callback) {
        // longTimeout and needAck are always false on this path.
        RequestModel requestModel = new RequestModel();
        requestModel.request = request;
        requestModel.type = type;
        requestModel.longTimeout = false;
        requestModel.useLongConnection = useLongConnection;
        requestModel.timeoutMs = timeoutMs;
        requestModel.retryCount = retryCount;
        requestModel.needAck = false;
        requestModel.needCompress = needCompress;
        doSend(requestModel, callback);
    }

    private <P extends BaseRequest, V extends Packet> void doSend(RequestModel<P> requestModel, RequestCallback<V> callback) {
        // A null model or request fails fast with NullPointerException before anything is sent.
        if (requestModel == null || requestModel.request == null) {
            throw new NullPointerException("request can not be null");
        }
        dispatchByType(requestModel.type, requestModel.request);
        requestModel.state = 1;
        LogDelegate.debug("NetworkClient", "LINKD Request=" + requestModel.request.uri());
        LinkdRequestCallback linkdCallback = new LinkdRequestCallback(this, callback, requestModel);
        // Example: a timeoutMs of 8000 is used as is, while 3000 or 0 gives TimeoutConfig's short
        // default.
        int timeout = requestModel.timeoutMs > 5000 ? requestModel.timeoutMs : TimeoutConfig.getTimeout(requestModel.longTimeout);
        // A retryCount of zero or less becomes 2.
        int retryCount = requestModel.retryCount > 0 ? requestModel.retryCount : 2;
        // Priority 0 and no encryption are fixed; useLongConnection maps to the cacheable option.
        SendOptions build = new SendOptions.Builder().setPriority(0).setTimeout(timeout).setRetryCount(retryCount).setEncrypted(false).setCacheable(requestModel.useLongConnection).setNeedAck(requestModel.needAck).setCompressed(requestModel.needCompress).build();
        ProtoSourceHelper.getInstance();
        ProtoSourceHelper.send(requestModel.request, linkdCallback, build);
    }

    private static boolean isLinkdConnected() {
        // Returns false when the linkd manager is missing or the call throws.
        try {
            if (YYGlobals.getLinkdManager() != null) {
                return YYGlobals.getLinkdManager().isConnected();
            }
        } catch (RemoteException yye) {
            yye.printStackTrace();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isUriInRange(Packet request) {
        return LikeHttpManager.getInstance().isEnabledUri(request.uri());
    }

    private static int dispatchByType(int type, BaseRequest request) {
        if (type == 2) {
            isLinkdConnected();
        } else if (type == 3) {
            isUriInRange(request);
        } else if (type == 0) {
            isLinkdConnected();
        } else if (type == 1) {
            isUriInRange(request);
        }
        return 1;
    }
}

/*
 * Gets an auth token for HTTP calls and uploads files with it. fetchToken hands back the cached
 * token unless it is missing or a refresh is forced; in that case a TokenFetchCallback is given to
 * the AppUserManager. uploadFile chains UploadTokenCallback, which uploads, and
 * ThumbUploadCallback, which on a 403 refetches the token through TokenFailCallback and uploads
 * once more. Code 9 is reported when the uid read, the user manager or the fetch setup fails.
 */
package com.eldatia.share.proto.networkclient.http;

import android.os.RemoteException;

import com.eldatia.share.ServerConfig;
import com.eldatia.share.proto.AppUserManager;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.SafeCallbackProxy;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import sg.bigo.framework.service.http.core.ResponseCallback;
import sg.bigo.log.LogDelegate;

import java.io.File;

import okhttp3.MediaType;

public final class HttpManager {

    private static final MediaType TEXT_TYPE = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType JSON_TYPE = MediaType.parse("application/json");
    static final MediaType JPEG_TYPE = MediaType.parse("image/jpeg");
    private static final MediaType MP4_TYPE = MediaType.parse("video/mp4");
    private static final MediaType WEBP_TYPE = MediaType.parse("image/webp");
    private static final MediaType MPEG3_TYPE = MediaType.parse("audio/mpeg3");

    public static String USER_AGENT = "Like-Android";

    public interface TokenCallback {
        void onToken(boolean success, int code, int uid, byte[] token);
    }

    /** url on the eldatia.http.base setting's host when it is set (its path kept). */
    public static String normalizeUrl(String url) {
        return ServerConfig.getHttpUrlFor(url);
    }

    public static void fetchToken(boolean noCache, TokenCallback callback) {
        int uid;
        try {
            // The uid is read before the token; if the service is unbound, the callback gets code
            // 9 with uid 0 and no token.
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException yye) {
            yye.printStackTrace();
            callback.onToken(false, 9, 0, null);
            return;
        }
        byte[] token = getUserToken();
        // A forced refresh or an empty cache goes to the user manager; otherwise the cached token
        // is returned at once with code 0.
        if (token == null || noCache) {
            try {
                ResultListener cb = new TokenFetchCallback(callback, uid, token);
                AppUserManager manager = YYGlobals.getAppUserManager();
                // Without a manager the fetch callback is failed with code 9 directly. It passes
                // on the cached token, which may be non-null when noCache forced the refresh.
                if (manager == null) {
                    try {
                        cb.onCompleteWithCode(9);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The fetch callback is handed to the manager wrapped in
                        // SafeCallbackProxy.
                        manager.unregisterListener(new SafeCallbackProxy(cb));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any other failure while setting up the fetch reports code 9 with the uid already
                // read.
                LogDelegate.warn("HttpManager", "fetchToken Exception " + e);
                callback.onToken(false, 9, uid, null);
            }
        } else {
            callback.onToken(true, 0, uid, token);
        }
    }

    /**
     * Returns null instead of throwing when the config manager is missing or fails, so callers
     * treat null as no token.
     */
    static byte[] getUserToken() {
        try {
            return YYGlobals.getConfigManager().getToken();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void uploadFile(File file, ResponseCallback callback) {
        fetchToken(false, new UploadTokenCallback(file, callback));
    }

    /**
     * Base for upload callbacks that can redo their request with a new token; a null delegate
     * means results are dropped.
     */
    abstract static class ForwardingCallback implements ResponseCallback {
        ResponseCallback delegate;

        /**
         * Called by TokenFailCallback with a fresh uid and token after a 403; implementations
         * resend their request.
         */
        abstract void onTokenReady(int uid, byte[] token);

        ForwardingCallback(ResponseCallback dg) {
            this.delegate = dg;
        }

        @Override
        public final void onSuccess(int code, String body) {
            if (this.delegate != null) {
                this.delegate.onSuccess(code, body);
            }
        }

        // A 403 means the token expired: refetch it and retry before reporting the error.
        @Override
        public final void onFailure(int code, String msg, Throwable error) {
            if (code == 403) {
                // noCache is true so the rejected token is not reused. The original code, message
                // and error are kept for reporting if the refetch fails.
                HttpManager.fetchToken(true, new TokenFailCallback(this, code, msg, error));
            } else if (this.delegate != null) {
                this.delegate.onFailure(code, msg, error);
            }
        }
    }
}

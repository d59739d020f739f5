/*
 * An OkHttp interceptor that looks up each request's host in a fixed table to get an integer tag,
 * then passes the request down the chain unchanged. Successful responses are returned untouched.
 * When the call throws, the interceptor logs the tag, host and error message if three things hold:
 * the classified error code is not 50, LinkdManager reports a connection, and the host had a
 * positive tag. It then rethrows the same exception.
 */
package com.eldatia.share.proto.networkclient.http;

import android.os.SystemClock;
import android.util.Log;

import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.utils.DebugNotificationHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AlertInterceptor implements Interceptor {
    /**
     * Static host-to-tag table. It is filled once by the static block and only read after that; a
     * host that is not listed gets tag -1 in intercept.
     */
    private static Map<String, Integer> hostPorts = new HashMap<>();
    static {
        hostPorts.put("support0.sharemasala.com", 300);
        hostPorts.put("support0.masala.sh", 301);
        hostPorts.put("lbs.sharemasala.com", 302);
        hostPorts.put("lbs.masala.sh", 303);
        hostPorts.put("crash.sharemasala.com", 304);
        hostPorts.put("crash.masala.sh", 305);
        hostPorts.put("mobile.sharemasala.sh", 306);
        hostPorts.put("mobile.masala.sh", 307);
        hostPorts.put("gdl.sharemasala.com", 308);
        hostPorts.put("gdl.masala.sh", 309);
        hostPorts.put("bfs.sharemasala.com", 310);
        hostPorts.put("bfs.masala.sh", 311);
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // -1 is the value for unmapped hosts. alertInner logs only when tag > 0, so failures on
        // those hosts are never logged here.
        int tag = -1;
        Request request = chain.request();
        String host = request.url().host();
        Integer value = hostPorts.get(host);
        if(value == null) {
            if(host != null) {
                Log.d("AlertInterceptor", "Not assign uri to host:" + host);
            }
        } else {
            tag = value.intValue();
        }

        return alertInner(chain, request, tag);
    }

    private Response alertInner(Interceptor.Chain chain, Request request, int tag) throws IOException {
        Response response = null;

        boolean isDebugEnable = DebugNotificationHelper.debugEnabled;

        long startTime = 0L;

        try {
            startTime = SystemClock.elapsedRealtime();
            response = chain.proceed(request);
            long takeTime = SystemClock.elapsedRealtime() - startTime;

        } catch (Exception error) {
            int code = HttpUtils.classifyError(error);
            if (code != 50
                    && LinkdManager.isConnected() && tag > 0) {
                Log.d("AlertInterceptor", "" + tag + "|" + request.url().host() + ", error:" + error.getMessage());
            }

            // The original exception is rethrown, so the caller still sees the failure; this
            // interceptor never turns an error into a response.
            throw error;
        }

        return response;
    }
}

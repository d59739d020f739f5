/*
 * OkHttp interceptor that copies the connected server address into whatever statistics object the
 * request carries, then proceeds and logs failures. A String tag is looked up in UploadStatTracker
 * and LabelRegistry, and a LabelInfo tag gets the label directly. An HttpStatRecord comes from the
 * tag, or from HttpStatManager by full URL, and gets the address packed into serverIp. With no
 * connection or route, server stays null and nothing is labelled or logged.
 */
package com.eldatia.share.proto.networkclient.http;

import java.io.IOException;

import com.eldatia.share.proto.networkclient.http.stat.HttpStatManager;
import com.eldatia.share.stat.LabelRegistry;
import com.eldatia.share.stat.UploadStatTracker;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import sg.bigo.log.LogDelegate;

public final class StatInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String server = null;
        if (!(chain.connection() == null || chain.connection().route() == null)) {
            // Text form of the socket address, reused as the label and in log lines.
            server = chain.connection().route().socketAddress().toString();
        }
        if (!(request == null || request.tag() == null || !(request.tag() instanceof String))) {
            if (UploadStatTracker.isTracking((String) request.tag())) {
                UploadStatTracker.setExtraInfo((String) request.tag(), server);
            }
            // The entry's label is set only when a route is known; otherwise the entry is left as
            // it was.
            LabelRegistry.LabelInfo labelInfo = LabelRegistry.getEntry((String) request.tag());
            if (!(labelInfo == null || chain.connection() == null || chain.connection().route() == null)) {
                labelInfo.label = server;
            }
        }
        if (!(request == null || request.tag() == null || !(request.tag() instanceof LabelRegistry.LabelInfo) || chain.connection() == null || chain.connection().route() == null || request.url() == null)) {
            ((LabelRegistry.LabelInfo) request.tag()).label = "" + chain.connection().route().socketAddress();
        }
        HttpStatManager.HttpStatRecord statRecord = null;
        if (!(request == null || request.tag() == null || !(request.tag() instanceof HttpStatManager.HttpStatRecord))) {
            statRecord = (HttpStatManager.HttpStatRecord) request.tag();
        } else if (!(request == null || request.url() == null)) {
            // Without a record tag, the record is looked up by the request's full URL.
            statRecord = HttpStatManager.getInstance().getRecord(request.url().toString());
        }
        if (!(statRecord == null || chain.connection() == null || chain.connection().route() == null || chain.connection().route().socketAddress() == null || chain.connection().route().socketAddress().getAddress() == null)) {
            try {
                // Packs the first four address bytes little-endian into an int.
                byte[] ipBytes = chain.connection().route().socketAddress().getAddress().getAddress();
                statRecord.serverIp = (toUnsigned(ipBytes[3]) << 24) | (((toUnsigned(ipBytes[0]) | (toUnsigned(ipBytes[1]) << 8)) | (toUnsigned(ipBytes[2]) << 16)));
            } catch (Exception e) {
                statRecord.serverIp = 0;
            }
        }
        try {
            Response response = chain.proceed(request);
            // Without a server address nothing is logged; non-200 responses are logged but still
            // returned.
            if (server == null) {
                return response;
            }
            if (response == null) {
                LogDelegate.error("xlog_http", "http fail, server=" + server + ", response=null");
                return response;
            } else if (response.code() == 200) {
                return response;
            } else {
                LogDelegate.error("xlog_http", "http fail, server=" + server + ", status code=" + response.code());
                return response;
            }
        } catch (Exception e) {
            // Errors that HttpUtils classifies as 50 are not logged; every exception is rethrown.
            if (!(server == null || HttpUtils.classifyError(e) == 50)) {
                LogDelegate.error("xlog_http", "http exception, server=" + server + " e:" + e);
            }
            throw e;
        }
    }

    /**
     * Equivalent to b & 0xFF: -64 gives 64 | 128 = 192.
     */
    private static int toUnsigned(byte b) {
        int ret = b & 127;
        if (b < (byte) 0) {
            return ret | 128;
        }
        return ret;
    }
}

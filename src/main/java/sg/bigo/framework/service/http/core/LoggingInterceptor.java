package sg.bigo.framework.service.http.core;

import java.io.IOException;

import okhttp3.af;
import okhttp3.ak;
import okhttp3.t;

import sg.bigo.log.LogDelegate;

public final class LoggingInterceptor implements t {

    @Override
    public final ak z(t.z chain) throws IOException {
        af request = chain.z();

        try {
            ak response = chain.z(request);

            String serverIP = null;
            // The server address is known only when a connection exists, otherwise it is logged as
            // null.
            if (chain.y() != null && chain.y().z() != null) {
                serverIP = chain.y().z().x().toString();
            }
            if (response == null) {
                LogDelegate.error("xlog_http", "url=" + request.z() + ", response=null,serverIP:" + serverIP);
            } else if (response.y() != 200) {
                LogDelegate.error("xlog_http", "url=" + response.z().z() + ", status code=" + response.y() + ",serverIP:" + serverIP);
            }
            return response;
        } catch (Exception e) {
            String message = e.getMessage() == null ? "" : e.getMessage();

            // Cancelled calls are not logged, but every exception is rethrown unchanged.
            if (!message.contains("Canceled")) {
                String error = "url=" + request.z() + ", error=" + e;
                LogDelegate.error("xlog_http", error);
            }
            throw e;
        }
    }
}

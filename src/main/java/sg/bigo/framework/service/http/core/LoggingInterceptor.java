/*
 * Logs failed HTTP calls under the "xlog_http" tag without changing them. A response with any
 * status other than 200 is logged with its URL and, when known, the server socket address. An
 * exception is logged and then rethrown.
 */
package sg.bigo.framework.service.http.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sg.bigo.log.LogDelegate;

public final class LoggingInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        try {
            Response response = chain.proceed(request);

            // Stays null when the chain has no connection or route.
            String serverIP = null;
            if (chain.connection() != null && chain.connection().route() != null) {
                serverIP = chain.connection().route().socketAddress().toString();
            }
            if (response == null) {
                LogDelegate.error("xlog_http", "url=" + request.url() + ", response=null,serverIP:" + serverIP);
            } else if (response.code() != 200) {
                // Uses the response's own request URL, which can differ from the original after a
                // redirect.
                LogDelegate.error("xlog_http", "url=" + response.request().url() + ", status code=" + response.code() + ",serverIP:" + serverIP);
            }
            return response;
        } catch (Exception e) {
            String message = e.getMessage() == null ? "" : e.getMessage();

            // An exception whose message contains "Canceled" is rethrown without being logged.
            if (!message.contains("Canceled")) {
                String error = "url=" + request.url() + ", error=" + e;
                LogDelegate.error("xlog_http", error);
            }
            throw e;
        }
    }
}

/*
 * Receives the outcome of HttpReporter's asynchronous POST. Failures are logged with their
 * exception; responses are logged and then closed.
 */
package sg.bigo.sdk.alert;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import sg.bigo.log.LogDelegate;

final class ReportCallback implements Callback {
    final HttpReporter.ReportListener listener = null;

    @Override
    public final void onFailure(Call call, IOException e) {
        LogDelegate.debugWithThrowable("HttpUtils", "report alert failed", e);
        if (this.listener != null) {
            e.getMessage();
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        LogDelegate.debug("HttpUtils", "report alert res:" + response);
        // The body is never read, so closing the Response here is what releases its connection.
        response.close();
        if (this.listener != null) {
        }
    }
}

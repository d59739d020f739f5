/*
 * Handles the call made by uploadFile on the long-timeout client and posts results to the UI
 * thread through ThreadUtils when a callback is set; a failure is posted as an UploadFailureTask.
 */
package sg.bigo.framework.service.http.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

final class UploadCallback implements Callback {

    final HttpServiceImpl service;
    final ResponseCallback callback;
    final boolean async;

    UploadCallback(HttpServiceImpl service, ResponseCallback callback) {
        this.service = service;
        this.callback = callback;
        async = true;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        LogDelegate.errorWithThrowable("HttpServiceImpl", "uploadImageFileImpl fail", e);
        if (callback != null) {
            ThreadUtils.runOnUiThread(new UploadFailureTask(this, e));
        }
        HttpServiceImpl.notifyPingSuccess();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        LogDelegate.info("HttpServiceImpl", "uploadImageFileImpl response:" + response);
        if (callback == null) {
            // Without a callback the body is closed unread to free the connection.
            response.body().close();
        } else {
            // The body is read here on the network thread because string() blocks; only the text
            // is passed to the UI-thread task.
            String body = response.body().string();
            ThreadUtils.runOnUiThread(new ResponseDispatchTask(this, response, body));
        }
    }
}

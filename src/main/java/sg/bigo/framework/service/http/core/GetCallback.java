/*
 * Passes the result of an executeRequest GET to a ResponseCallback on OkHttp's callback thread,
 * not the UI thread. Transport errors become onFailure with code -1. A response becomes onSuccess
 * or onFailure according to isSuccessful, with its status code and body text.
 */
package sg.bigo.framework.service.http.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import sg.bigo.log.LogDelegate;

final class GetCallback implements Callback {

    final HttpServiceImpl service;
    final ResponseCallback callback;

    GetCallback(HttpServiceImpl service, ResponseCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException ioe) {
        LogDelegate.infoWithThrowable("HttpServiceImpl", "getAsync failed", ioe);
        if (callback != null) {
            callback.onFailure(-1, ioe.getMessage(), ioe);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            LogDelegate.debug("HttpServiceImpl", "getAsync success. code=" + response.code() + ",result=" + response.message());
            if (callback != null) {
                // string() reads the whole body into memory and closes it.
                callback.onSuccess(response.code(), response.body().string());
            }
        } else {
            LogDelegate.info("HttpServiceImpl", "getAsync failed:" + response.body());
            if (callback != null) {
                callback.onFailure(response.code(), response.body().string(), null);
            }
        }

        // This runs whether or not a callback is set, so a body that was never read is still
        // closed and its connection released.
        if (response != null && response.body() != null) {
            try {
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

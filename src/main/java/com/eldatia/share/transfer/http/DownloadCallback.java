/*
 * Adapts OkHttp's asynchronous callback to HttpDownloadTask. A transport failure becomes result 0,
 * a response is turned into a result code by the task, and running is cleared after the listener
 * has been told.
 */
package com.eldatia.share.transfer.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class DownloadCallback implements Callback {
    final HttpDownloadTask task;

    DownloadCallback(HttpDownloadTask httpDownloadTask) {
        this.task = httpDownloadTask;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        this.task.reportResult(0);
        this.task.running = false;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        this.task.reportResult(this.task.handleResponse(response));
        this.task.running = false;
    }
}

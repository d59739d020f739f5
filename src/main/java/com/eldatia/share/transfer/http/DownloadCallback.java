package com.eldatia.share.transfer.http;

import java.io.IOException;

import okhttp3.a;
import okhttp3.ak;
import okhttp3.u;

final class DownloadCallback implements a {
    final HttpDownloadTask task;

    DownloadCallback(HttpDownloadTask httpDownloadTask) {
        this.task = httpDownloadTask;
    }

    @Override
    public final void z(u call, IOException e) {
        // A transport failure is reported as result 0, the network error code.
        this.task.reportResult(0);
        this.task.running = false;
    }

    @Override
    public final void z(u call, ak response) throws IOException {
        // The response is consumed fully here, on the HTTP client's callback thread, before
        // running is cleared.
        this.task.reportResult(this.task.handleResponse(response));
        this.task.running = false;
    }
}

/*
 * Handles the result of one ping. A transport failure, or any status other than 200, stores
 * attempt + 1 failures for the host; in every case the next host is pinged. A 200 stores nothing,
 * so the existing count stays.
 */
package sg.bigo.framework.service.http.core;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class PingCallback implements Callback {
    final PingTask task;
    final HttpUrl url;
    final int attempt;

    PingCallback(PingTask task, HttpUrl url, int attempt) {
        this.task = task;
        this.url = url;
        this.attempt = attempt;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        PingStatusStore.savePingFailed(url.host(), attempt + 1);
        task.pingNextHost();
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response == null || response.code() != 200) {
            PingStatusStore.savePingFailed(url.host(), attempt + 1);
        }

        if (response != null) {
            // Closing the response releases its connection.
            response.close();
        }
        task.pingNextHost();
    }
}

package sg.bigo.framework.service.http.core;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.a;
import okhttp3.ak;
import okhttp3.u;

final class PingCallback implements a {
    final PingTask task;
    final HttpUrl url;
    final int attempt;

    PingCallback(PingTask task, HttpUrl url, int attempt) {
        this.task = task;
        this.url = url;
        this.attempt = attempt;
    }

    @Override
    public final void z(u call, IOException e) {
        // A transport error counts as one more failure for this host on the current network.
        PingStatusStore.savePingFailed(url.u(), attempt + 1);
        task.pingNextHost();
    }

    @Override
    public final void z(u call, ak response) throws IOException {
        // Only an exact 200 counts as success; other codes are recorded as failures but still
        // advance the chain.
        if (response == null || response.y() != 200) {
            PingStatusStore.savePingFailed(url.u(), attempt + 1);
        }

        if (response != null) {
            response.close();
        }
        task.pingNextHost();
    }
}

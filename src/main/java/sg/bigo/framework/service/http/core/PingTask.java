/*
 * Pings each host from PingStatusStore over plain HTTP at the "/ping" path, one host after
 * another. run copies the host list and starts the chain, and each request's PingCallback calls
 * pingNextHost again when it finishes. run does nothing without a network connection.
 */
package sg.bigo.framework.service.http.core;

import android.text.TextUtils;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

import sg.bigo.common.NetworkUtils;

final class PingTask implements Runnable {
    final HttpServiceImpl service;
    private List<String> pendingHosts;

    PingTask(HttpServiceImpl service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (NetworkUtils.isNetworkConnected()) {
            pendingHosts = PingStatusStore.getPingHosts();
            pingNextHost();
        }
    }

    /**
     * Synchronized because PingCallback calls it from OkHttp threads. Skipped hosts recurse at
     * once, and the chain ends when pendingHosts is empty.
     */
    final synchronized void pingNextHost() {
        if (pendingHosts != null && !pendingHosts.isEmpty()) {
            boolean inserted = true;

            int previousFails = 0;
            String hostTemp = pendingHosts.remove(0);
            PingStatusStore.PingRecord record = PingStatusStore.getPingRecord(hostTemp);
            if (record != null) {
                long now = System.currentTimeMillis();
                // A host is skipped when its record for the current network is at most 72 hours
                // old and shows 10 or more failures: failTimes 10 saved an hour ago skips it,
                // while the same record from four days ago does not.
                boolean isActual = Math.abs(record.time - now) <= (72 * 60 * 60 * 1000L);
                boolean shouldIgnore = isActual && (record.failTimes >= 10 || TextUtils.equals(record.scheme, "http") && TextUtils.equals(record.scheme, "https"));
                inserted = !shouldIgnore;
            }
            if (!inserted) {
                pingNextHost();
                return;
            }

            if (record != null) {
                previousFails = record.failTimes;
            }
            // Passed to PingCallback, which stores currentFails + 1 on failure, so a host at 3
            // failures moves to 4.
            int currentFails = previousFails;

            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
            urlBuilder.scheme("http").host(hostTemp).addPathSegment("ping");
            // set port num
            int port = PingStatusStore.getPort("http", hostTemp);
            // An unset port reads as -1 and, like any value outside 1 to 65535, falls back to
            // HTTP's default port 80.
            if (port <= 0 || port > 65535) {
                urlBuilder.port(HttpUrl.defaultPort("http"));
            } else {
                urlBuilder.port(port);
            }
            HttpUrl url = urlBuilder.build();
            Request request = new Request.Builder().url(url).tag(new PingStatusStore.PingRecord()).build();

            service.clientHolder.getShortTimeoutClient().newCall(request).enqueue(new PingCallback(this, url, currentFails));
        }
    }
}

package sg.bigo.sdk.network.stat.report;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.log.LogDelegate;

/**
 * Counts failed HTTP pings per url type and logs each failure with its running count.
 */
public final class NetworkStatReporter {
    private static final NetworkStatReporter INSTANCE = new NetworkStatReporter();
    private final Map<String, Integer> pingFailures = new HashMap<>();

    private NetworkStatReporter() {
    }

    public static NetworkStatReporter getInstance() {
        return INSTANCE;
    }

    public final void reportPingFailed(String url, String urlType) {
        int count;
        // The count is taken inside the lock, so concurrent failures log distinct numbers; logging
        // happens outside it.
        synchronized (this.pingFailures) {
            Integer old = this.pingFailures.get(urlType);
            // Counts are per urlType and never reset. A null urlType is counted under its own key.
            count = old == null ? 1 : old + 1;
            this.pingFailures.put(urlType, count);
        }
        LogDelegate.warn("NetworkStatReporter", "ping failed " + urlType + " #" + count + ": " + url);
    }
}

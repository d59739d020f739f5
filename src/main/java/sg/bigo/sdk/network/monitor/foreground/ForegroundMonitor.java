package sg.bigo.sdk.network.monitor.foreground;

import android.os.SystemClock;

import sg.bigo.log.LogDelegate;

/**
 * Foreground state of the UI process: whether the app is in front and since when, logged on each
 * change.
 */
public final class ForegroundMonitor {
    private static boolean initialized;
    private static boolean foreground;
    private static long changedAt;

    private ForegroundMonitor() {
    }

    /** Starts the monitor once; the app is taken to be in front until told otherwise. */
    public static synchronized void ensureInit() {
        // Later calls keep the current state and time.
        if (!initialized) {
            initialized = true;
            foreground = true;
            changedAt = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void setForeground(boolean isForeground) {
        // Repeats of the current state are ignored, so the logged time covers the whole stretch
        // since the last real change.
        if (isForeground == foreground) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Before ensureInit, changedAt is 0, so the first logged time is the time since boot.
        LogDelegate.info("ForegroundMonitor", (isForeground ? "to foreground after " : "to background after ") + (now - changedAt) + "ms");
        foreground = isForeground;
        changedAt = now;
    }
}

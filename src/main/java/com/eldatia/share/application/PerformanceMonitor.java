/*
 * Configures and starts the performance library with a reporter, a timeout taken from the stored
 * start time, and boot tracking for the splash and deep-link activities.
 */
package com.eldatia.share.application;

import android.app.Application;

import com.eldatia.share.ProtocolConstants;
import com.eldatia.share.deeplink.DeepLinkActivity;
import com.eldatia.share.ui.home.SplashActivity;
import com.eldatia.share.utils.storage.RuntimeFlags;

import sg.bigo.performance.FeatureSwitch;
import sg.bigo.performance.Performance;
import sg.bigo.performance.monitor.boot.BootPageMatcher;

public final class PerformanceMonitor {
    private static long startTimeMillis = 0L;

    /**
     * Call this before start, because start reads the value once; without it the timeout is 0.
     */
    public static final void setStartTime(long milli) {
        startTimeMillis = milli;
    }

    public static final void start(Application application) {
        // Monitors 5, 3 and 4 are enabled only when RuntimeFlags.useLocalCache is set, which
        // InstatusApplication does in the UI process; otherwise the array is emptied.
        int[] monitors = new int[]{5, 3, 4};
        // mode is 3 when ProtocolConstants.SECONDARY is 3 and 2 otherwise. It is set globally on
        // FeatureSwitch before the builder starts.
        int mode = ProtocolConstants.SECONDARY.intValue() != 3 ? 2 : 3;

        if (!RuntimeFlags.useLocalCache) {
            monitors = new int[0];
        }

        Performance.Builder builder = new Performance.Builder(application);

        FeatureSwitch.mode = mode;

        builder.setReporter(new PerformanceEventListener()).setTimeout(startTimeMillis).enableMonitors(monitors).addBootMonitors(
                new BootPageMatcher[]{new BootPageMatcher(SplashActivity.class), new BootPageMatcher(DeepLinkActivity.class)}).start();

    }
}

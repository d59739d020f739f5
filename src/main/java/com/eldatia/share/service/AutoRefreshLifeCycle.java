/*
 * Records when the app last went to background. On return, it asks the foreground activity to
 * refresh if that activity implements AutoRefreshListener and the time away exceeds the interval.
 * The interval and the timestamp are static, so every instance shares them.
 */
package com.eldatia.share.service;

import android.app.Activity;

import java.util.Locale;

import sg.bigo.log.LogDelegate;

public final class AutoRefreshLifeCycle implements ActivityLifecycleListener {
    static String TAG = "AutoRefreshLifeCycle";
    /**
     * Milliseconds that must pass in background before a refresh fires; setFastRefresh switches it
     * between this default and 5000.
     */
    private static long refreshIntervalMillis = 900000;
    /**
     * Starts at 0, so a return that comes before any onBackground call always counts as overdue.
     */
    private static long lastBackgroundTime;

    public static void setFastRefresh(boolean enabled) {
        refreshIntervalMillis = enabled ? 5000L: 900000L; // 15 min
    }

    @Override
    public void onBackground(Activity activity) {
        // record time
        lastBackgroundTime = System.currentTimeMillis();
        LogDelegate.info(TAG, "onBackground sLastBackgroundTime=" + lastBackgroundTime);
    }

    @Override
    public void onBeforeEnterFromBackground(Activity activity) {

    }

    @Override
    public void onEnterFromBackground(Activity activity) {
        LogDelegate.info(TAG, String.format(
                Locale.US,
                "onEnterFromBackground currentTime=%1$d, interval=%2$d",
                System.currentTimeMillis(),
                refreshIntervalMillis
        ));
        // The comparison is strictly greater. With the 5000 ms interval, going to background at
        // 1,000,000 and returning at 1,006,000 gives 6000, which triggers a refresh; a gap of
        // exactly 5000 would not.
        if (activity instanceof AutoRefreshListener &&
                System.currentTimeMillis() - lastBackgroundTime > refreshIntervalMillis) {
            LogDelegate.info(TAG, "onAutoRefresh");
            // trigger callback
            ((AutoRefreshListener) activity).onAutoRefresh();
        }

    }

    public interface AutoRefreshListener {
        /**
         * 切回前台时，若距上次进入后台已超过刷新间隔，则回调刷新
         */
        void onAutoRefresh();
    }
}

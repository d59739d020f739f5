package com.eldatia.share.monitor.stat.startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's activities for StartUpMonitor: a created one is marked with its creation, a
 * destroyed one with its end.
 */
final class StartUpLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The created activity itself is handed to the monitor.
        StartUpMonitor.markCreate(activity);
    }

    /**
     * Started, resumed, paused, stopped and save-state events are ignored; only creation and
     * destruction reach StartUpMonitor.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // No activity is passed, so the monitor learns that one ended but not which one.
        StartUpMonitor.markDestroy();
    }
}

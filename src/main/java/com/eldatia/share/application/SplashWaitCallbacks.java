/*
 * Blocks at the first activity lifecycle event until AppStartupManager's firstShowLatch is
 * released, and then records how long it waited.
 */
package com.eldatia.share.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.eldatia.share.monitor.stat.startup.StartUpMonitor;

final class SplashWaitCallbacks implements Application.ActivityLifecycleCallbacks {
    final AppStartupManager owner;
    final Application app;

    SplashWaitCallbacks(AppStartupManager owner, Application app) {
        this.owner = owner;
        this.app = app;
    }

    private void waitForSplash() {
        // Unregistering first makes the wait happen only once. Created, started and resumed all
        // call this method, but after the first call this object gets no more events.
        app.unregisterActivityLifecycleCallbacks(this);
        owner.logger.log("splash startWait");
        long start = SystemClock.elapsedRealtime();
        // The time spent in awaitLatch is recorded as the T1 wait, and only in the UI process.
        owner.awaitLatch(owner.firstShowLatch);
        long end = SystemClock.elapsedRealtime() - start;
        if (owner.info.uiProcess) {
            StartUpMonitor.markT1Wait(end);
        }

    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        waitForSplash();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        waitForSplash();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        waitForSplash();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}

package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;

import java.util.concurrent.CountDownLatch;

/**
 * One startup unit. AppStartupManager runs onCreate in every process, then onResume in other
 * processes, or onStart followed by onInit (UI process) or onRegisterListeners (service process);
 * onPreInit runs from attachBaseContext in the UI process only. initLatch opens once the unit has
 * run, so units naming it in getDependencies wait for it.
 */
public abstract class AppUnit {
    public final AppInfo app;
    /**
     * The count is one, so a single countDown releases every waiter. A CountDownLatch never closes
     * again once open.
     */
    public final CountDownLatch initLatch = new CountDownLatch(1);

    public AppUnit(AppInfo info) {
        app = info;
    }

    public abstract String getName();

    /**
     * 0 background list, 1 UI thread, 2 awaited before the first show, 3 awaited at startup end.
     */
    public int getPriority() {
        // By default a unit runs on the UI thread.
        return 1;
    }

    public int getOrder() {
        return 0;
    }

    public Class[] getDependencies() {
        // Null means the unit waits for no other unit.
        return null;
    }

    public void onPreInit() {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onInit() {
    }

    public void onResume() {
    }

    public void onRegisterListeners() {
    }

    public void onTrimMemory(int level) {
    }
}

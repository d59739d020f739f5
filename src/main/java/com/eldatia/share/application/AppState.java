/*
 * Holds a static ready flag that InstatusApplication.attachBaseContext sets to true and isReady
 * reads.
 */
package com.eldatia.share.application;

import android.support.annotation.UiThread;

public final class AppState {
    private static boolean ready = false;

    @UiThread
    public static void setReady(boolean ready) {
        AppState.ready = ready;
    }

    public static boolean isReady() {
        return ready;
    }
}

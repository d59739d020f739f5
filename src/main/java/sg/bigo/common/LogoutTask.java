/*
 * Mirrors the activity lifecycle into AppContextHolder as ActivityTracker invokes these overrides:
 * the last resumed activity becomes current until all activities are destroyed, and the background
 * flag follows foreground and background events.
 */
package sg.bigo.common;

import android.app.Activity;

import sg.bigo.common.ui.ActivityTracker;

final class LogoutTask extends ActivityTracker {
    LogoutTask() {
    }

    @Override
    protected final void onResumed(Activity activity) {
        AppContextHolder.currentActivity = activity;
    }

    @Override
    protected final void onAllDestroyed() {
        AppContextHolder.currentActivity = null;
    }

    @Override
    protected final void onForeground() {
        AppContextHolder.background = false;
    }

    @Override
    protected final void onBackground() {
        AppContextHolder.background = true;
    }
}

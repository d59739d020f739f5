package com.eldatia.share.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Counts the network changes seen while an upload is tracked; the sticky broadcast delivered at
 * registration is not a change.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    private final UploadStatTracker tracker;

    NetworkChangeReceiver(UploadStatTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registering delivers the last sticky value at once, and counting it would record a
        // change that never happened.
        if (!isInitialStickyBroadcast()) {
            tracker.networkChanged++;
        }
    }
}

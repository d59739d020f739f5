package com.eldatia.share.ui.home;

import com.eldatia.share.proto.MasalaClient;

/**
 * Reads the kick flag (a file) off the main thread; a kick found there is handled on the main
 * thread as a login state change to 0, which shows the notice once and clears the flag.
 */
final class DeferredLoginCheckTask implements Runnable {
    final MainActivity activity;

    DeferredLoginCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flag file is read on this thread; only the state change goes to the main thread.
        if (MasalaClient.hasKickFlag(activity)) {
            activity.runOnUiThread(() -> {
                // The activity may have closed while the file was read.
                if (!activity.isFinishedOrFinishing()) {
                    activity.onLoginStateChanged(0);
                }
            });
        }
    }
}

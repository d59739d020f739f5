/*
 * A Runnable that calls ShareTargets.enable() each time it runs, and keeps the MainActivity it was
 * built with.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.share.entry.ShareTargets;

final class EntryInitRunnable implements Runnable {
    final MainActivity activity;

    EntryInitRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ShareTargets.enable();
    }
}

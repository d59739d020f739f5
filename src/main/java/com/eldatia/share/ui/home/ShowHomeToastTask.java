package com.eldatia.share.ui.home;

import com.eldatia.share.ui.UIFeatureFetcher;

/**
 * The task MainActivity schedules for a visitor 4 seconds after the feature switch check found a fetch due;
 * the uid it is handed is the one the fetch reads, so it runs that fetch.
 */
final class ShowHomeToastTask implements Runnable {
    final MainActivity activity;
    final int uid;

    ShowHomeToastTask(MainActivity activity, int uid) {
        this.activity = activity;
        // The uid is fixed when the task is built, so the fetch reads the uid as it was when
        // scheduled.
        this.uid = uid;
    }

    @Override
    public final void run() {
        UIFeatureFetcher.fetchConfig(activity, uid);
    }
}

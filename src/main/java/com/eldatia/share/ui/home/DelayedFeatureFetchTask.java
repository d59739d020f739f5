package com.eldatia.share.ui.home;

import com.eldatia.share.ui.UIFeatureFetcher;

/**
 * A visitor's feature switch fetch, run a few seconds after the check that found it due.
 */
final class DelayedFeatureFetchTask implements Runnable {
    final MainActivity activity;
    final int uid;

    DelayedFeatureFetchTask(MainActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public final void run() {
        UIFeatureFetcher.fetchConfig(activity, uid);
    }
}

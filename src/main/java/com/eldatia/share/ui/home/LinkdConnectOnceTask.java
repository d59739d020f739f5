package com.eldatia.share.ui.home;

/**
 * Runs the remote data sync the first time the link is connected (state 2) since the flag was
 * last reset.
 */
final class LinkdConnectOnceTask implements Runnable {
    final MainActivity activity;
    final int connStat;

    LinkdConnectOnceTask(MainActivity activity, int connStat) {
        this.activity = activity;
        this.connStat = connStat;
    }

    @Override
    public final void run() {
        // Only state 2 counts; the flag shared with HomeSyncAndDeeplinkTask keeps the sync to
        // once.
        if (connStat == 2 && !activity.mLinkdConnected) {
            activity.mLinkdConnected = true;
            activity.doSyncRemoteDataOnce();
        }
    }
}

package com.eldatia.share.ui.home;

import com.eldatia.share.proto.LinkdManager;

/**
 * Once the service is bound: syncs remote data if the link is already up (otherwise
 * LinkdConnectOnceTask does it on connect), then dispatches a cached deep link.
 */
final class HomeSyncAndDeeplinkTask implements Runnable {
    final MainActivity activity;

    HomeSyncAndDeeplinkTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The flag, shared with LinkdConnectOnceTask, keeps the sync to once, whichever of the two
        // runs first.
        if (LinkdManager.getConnState() == 2 && !activity.mLinkdConnected) {
            activity.mLinkdConnected = true;
            activity.doSyncRemoteDataOnce();
        }
        // The deep link is checked whether or not the link is up.
        activity.checkDeeplink();
    }
}

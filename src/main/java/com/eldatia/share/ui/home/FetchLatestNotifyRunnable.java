/*
 * Runs on the request handler thread to fetch the newest page of notifications, starting from
 * Long.MAX_VALUE. The shared fetching flag lets only one notify request be in flight.
 * FetchLatestNotifyCallback clears that flag again.
 */
package com.eldatia.share.ui.home;

import android.os.RemoteException;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.puller.VideoPostPuller;

final class FetchLatestNotifyRunnable implements Runnable {
    final UnreadNotifyManager owner;

    FetchLatestNotifyRunnable(UnreadNotifyManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        // The unread community count is asked for on every run, even when the fetch below is
        // skipped because one is already running.
        VideoPostPuller.getUnreadCommunityMessageCount();
        try {
            // compareAndSet claims the flag in one atomic step. A second run that races this one
            // sees true and sends nothing.
            if (owner.fetching.compareAndSet(false, true)) {
                VideoPostPuller.getNotifyList(Long.MAX_VALUE, owner.userFields, owner.msgFields,
                        new FetchLatestNotifyCallback(this));
            }
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
    }
}

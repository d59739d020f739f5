/*
 * Fetches the unread notification page, with 0 as the start timestamp. It refreshes the unread
 * community count on every run. The request is only sent if this run wins the shared fetching
 * flag.
 */
package com.eldatia.share.ui.home;

import android.os.RemoteException;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.puller.VideoPostPuller;

final class FetchUnreadNotifyRunnable implements Runnable {
    final UnreadNotifyManager owner;

    FetchUnreadNotifyRunnable(UnreadNotifyManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        // This is called before the guard, so it runs even when another notify request is already
        // in flight.
        VideoPostPuller.getUnreadCommunityMessageCount();
        try {
                if (owner.fetching.compareAndSet(false, true)) {
                    // The field lists are sent as they are at this moment. They stay empty until
                    // UnreadNotifyManager.loadConfig fills them.
                    VideoPostPuller.getNotifyList(0, owner.userFields, owner.msgFields,
                            new FetchUnreadNotifyCallback(this));
                }
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Fetches the next older page of notifications. It starts from the manager's oldestTimestamp,
 * which each handled page lowers and startFetchLatest resets to Long.MAX_VALUE. Only one notify
 * request can run at a time, because the shared fetching flag is claimed atomically.
 */
package com.eldatia.share.ui.home;

import android.os.RemoteException;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.puller.VideoPostPuller;

final class FetchReadedNotifyRunnable implements Runnable {
    final UnreadNotifyManager owner;

    FetchReadedNotifyRunnable(UnreadNotifyManager manager) {
        owner = manager;
    }

    @Override
    public final void run() {
        try {
            if (owner.fetching.compareAndSet(false, true)) {
                // oldestTimestamp is read when the request is built. A page still being handled
                // after this point cannot move the start of this request.
                VideoPostPuller.getNotifyList(owner.oldestTimestamp, owner.userFields, owner.msgFields,
                        new FetchReadedNotifyCallback(this));
            }
        } catch (YYServiceUnboundException | RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Clears the stored offline page number for one uid by setting it to -1, and only when a
 * non-negative page is stored, so an entry that is already cleared is not written again.
 */
package com.eldatia.share.push;

import com.eldatia.share.utils.prefs.AppPrefs;

final class ResetPendingCountTask implements Runnable {
    final PushReceiver receiver;
    final int uid;

    ResetPendingCountTask(PushReceiver receiver, int uid) {
        this.receiver = receiver;
        this.uid = uid;
    }

    @Override
    public final void run() {
        if (AppPrefs.getFirstTimeOfflinePage(uid) >= 0) {
            AppPrefs.setFirstTimeOfflinePage(uid, -1);
        }
    }
}

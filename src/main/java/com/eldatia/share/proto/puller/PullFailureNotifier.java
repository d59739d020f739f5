/*
 * Reports a failed pull to every listener queued in pendingListeners while a pull was in flight,
 * then empties the set; failPull posts it to the UI thread. Holding the set's lock keeps pull from
 * adding a listener during the loop.
 */
package com.eldatia.share.proto.puller;

import java.util.Iterator;

final class PullFailureNotifier implements Runnable {
    final VideoPuller puller;
    final int errorCode;
    final boolean reload;

    PullFailureNotifier(VideoPuller videoPuller, int errorCode, boolean reload) {
        this.puller = videoPuller;
        this.errorCode = errorCode;
        this.reload = reload;
    }

    @Override
    public final void run() {
        synchronized (puller.pendingListeners) {
            for (Iterator iterator = puller.pendingListeners.iterator(); iterator.hasNext();) {
                VideoPuller.VideoPullListener listener = (VideoPuller.VideoPullListener) iterator.next();
                listener.onVideoPullFailure(errorCode, reload);
            }
            // Cleared under the same lock, so each queued listener is told once.
            puller.pendingListeners.clear();
        }
    }
}

/*
 * Reports a successful pull, with its reload flag and item count, to every listener queued in
 * pendingListeners, then empties the set. notifySuccess posts it to the UI thread, and the set's
 * lock keeps pull from adding listeners meanwhile.
 */
package com.eldatia.share.proto.puller;

import java.util.Iterator;

final class PullSuccessNotifier implements Runnable {
    final VideoPuller puller;
    final boolean reload;
    final int count;

    PullSuccessNotifier(VideoPuller videoPuller, boolean reload, int count) {
        this.puller = videoPuller;
        this.reload = reload;
        this.count = count;
    }

    @Override
    public final void run() {
        synchronized (puller.pendingListeners) {
            for (Iterator iterator = puller.pendingListeners.iterator(); iterator.hasNext();) {
                VideoPuller.VideoPullListener listener = (VideoPuller.VideoPullListener) iterator.next();
                listener.onVideoPullSuccess(reload, count);
            }
            puller.pendingListeners.clear();
        }
    }
}

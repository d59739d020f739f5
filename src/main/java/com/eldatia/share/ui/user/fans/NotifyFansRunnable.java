/*
 * Delivers one count to the helper's listeners on the thread that runs it, and prunes entries
 * whose listener has been garbage-collected.
 */
package com.eldatia.share.ui.user.fans;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final class NotifyFansRunnable implements Runnable {
    final NewFansCountHelper owner;
    /**
     * Captured when the runnable is posted, so each run delivers the count of its own change even
     * if newer changes follow.
     */
    final int count;

    NotifyFansRunnable(NewFansCountHelper newFansCountHelper, int count) {
        this.owner = newFansCountHelper;
        this.count = count;
    }

    @Override
    public final void run() {
        if (!this.owner.listeners.isEmpty()) {
            // Notify live listeners and drop the ones already collected
            ArrayList<WeakReference<NewFansCountHelper.FansChangeListener>> deadRefs = new ArrayList<>();
            for (WeakReference weakReference : this.owner.listeners) {
                if (weakReference.get() == null) {
                    deadRefs.add(weakReference);
                } else {
                    ((NewFansCountHelper.FansChangeListener) weakReference.get()).onNewFansChange(this.count);
                }
            }
            // Removal waits until after the loop, because changing the list during the for-each
            // would throw ConcurrentModificationException.
            this.owner.listeners.removeAll(deadRefs);
        }
    }
}

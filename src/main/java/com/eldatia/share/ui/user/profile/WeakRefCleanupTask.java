/*
 * Decrements the owning cache's runCount, then prunes weak references in its listener collection
 * whose listeners have been garbage collected. It holds the collection's lock for the whole scan.
 */
package com.eldatia.share.ui.user.profile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class WeakRefCleanupTask implements Runnable {
    final HashMap userMap;
    final UserInfoCache owner;

    WeakRefCleanupTask(UserInfoCache owner, HashMap userMap) {
        this.owner = owner;
        this.userMap = userMap;
    }

    @Override
    public final void run() {
        owner.runCount.decrementAndGet();
        synchronized (owner.listeners) {
            // collect references whose listener has been garbage collected
            List<WeakReference<?>> list = new ArrayList<>();
            Iterator<? extends WeakReference<?>> it = owner.listeners.iterator();
            while (it.hasNext()) {
                WeakReference<?> weakRef = it.next();
                if (weakRef.get() == null) {
                    list.add(weakRef);
                } else {
                    weakRef.get();
                }
            }
            owner.listeners.removeAll(list);
        }
    }
}

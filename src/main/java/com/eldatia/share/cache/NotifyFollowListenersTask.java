/*
 * Runs on the main looper and calls every registered follow listener, iterating over a copy so
 * that a listener may add or remove itself during the loop without disturbing the HashSet.
 */
package com.eldatia.share.cache;

import java.util.ArrayList;

final class NotifyFollowListenersTask implements Runnable {
    final FollowCache cache;

    NotifyFollowListenersTask(FollowCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        for (FollowCache.FollowsListener listener : new ArrayList<>(cache.listeners)) {
            listener.onFollowsCacheUpdate();
        }
    }
}

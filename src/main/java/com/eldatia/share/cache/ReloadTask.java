/*
 * The single refresh task that FollowCache keeps; FollowObserver relies on this one instance to
 * cancel and re-post it.
 */
package com.eldatia.share.cache;

final class ReloadTask implements Runnable {
    final FollowCache cache;

    ReloadTask(FollowCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        cache.reload();
    }
}

/*
 * Carries a start id onto the UI thread so that syncLike can send its request there.
 */
package com.eldatia.share.cache;

final class SyncLikeTask implements Runnable {
    final long id;

    SyncLikeTask(long id) {
        this.id = id;
    }

    @Override
    public final void run() {
        UserVideoLikedCache.syncLike(id);
    }
}

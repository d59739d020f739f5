/*
 * Posted to the UI thread by UserVideoLikedCache's load task with the ids read from disk. It
 * appends them in file order, then starts a network sync from the first page if synced is false.
 */
package com.eldatia.share.cache;

import java.util.List;

final class SyncLikesTask implements Runnable {
    final List likes;

    SyncLikesTask(List likes) {
        this.likes = likes;
    }

    @Override
    public final void run() {
        for (Long like : (List<Long>) likes) {
            UserVideoLikedCache.updateLiked(like, true, false);
        }
        if (!UserVideoLikedCache.synced) {
            UserVideoLikedCache.syncLike(0);
        }
    }
}

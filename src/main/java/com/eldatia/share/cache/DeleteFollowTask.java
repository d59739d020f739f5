/*
 * Runs on the daemon handler after FollowCache.unfollow drops a single uid from memory, and
 * deletes that user's follow row through FollowDBUtils.
 */
package com.eldatia.share.cache;

import com.eldatia.share.storage.follow.FollowDBUtils;

final class DeleteFollowTask implements Runnable {
    final FollowCache cache;
    final int uid;

    DeleteFollowTask(FollowCache cache, int uid) {
        this.cache = cache;
        this.uid = uid;
    }

    @Override
    public final void run() {
        FollowDBUtils.removeFollowUser(uid);
    }
}

/*
 * Posted by FollowCache.unfollow when a single uid has no cached relation, so only the database
 * row is deleted.
 */
package com.eldatia.share.cache;

import com.eldatia.share.storage.follow.FollowDBUtils;

final class DeleteUnknownFollowTask implements Runnable {
    final FollowCache cache;
    final int uid;

    DeleteUnknownFollowTask(FollowCache cache, int uid) {
        this.cache = cache;
        this.uid = uid;
    }

    @Override
    public final void run() {
        FollowDBUtils.removeFollowUser(uid);
    }
}

/*
 * Runs on the daemon handler with the batch that FollowCache.unfollow builds from several uids,
 * both cached and unknown ones, and deletes them all in one FollowDBUtils call.
 */
package com.eldatia.share.cache;

import com.eldatia.share.storage.follow.FollowDBUtils;

import java.util.ArrayList;

final class DeleteFollowsTask implements Runnable {
    final FollowCache cache;
    final ArrayList uids;

    DeleteFollowsTask(FollowCache cache, ArrayList uids) {
        this.cache = cache;
        this.uids = uids;
    }

    @Override
    public final void run() {
        FollowDBUtils.removeFollowUsers(uids);
    }
}

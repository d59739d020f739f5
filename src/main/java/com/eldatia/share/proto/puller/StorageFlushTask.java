package com.eldatia.share.proto.puller;

import com.eldatia.share.storage.follow.FollowDBUtils;

/**
 * Stores the follow relations of a pulled user list, whose int flags were narrowed to relation bytes. Runs on the daemon handler, off the binder thread.
 */
final class StorageFlushTask implements Runnable {
    final FollowRelationPuller owner;
    final int[] uids;
    final byte[] relations;

    StorageFlushTask(FollowRelationPuller owner, int[] uids, byte[] relations) {
        this.owner = owner;
        this.uids = uids;
        this.relations = relations;
    }

    @Override
    public final void run() {
        // The arrays are held by reference, so changing them before this runs changes what is
        // stored. owner is not read here.
        FollowDBUtils.bulkUpdateFollowUsers(uids, relations);
    }
}

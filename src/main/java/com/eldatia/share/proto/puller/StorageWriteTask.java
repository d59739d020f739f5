package com.eldatia.share.proto.puller;

import com.eldatia.share.storage.follow.FollowDBUtils;

/**
 * Stores the follow relations a relation query returned (one relation byte per uid). Runs on the daemon handler, off the binder thread.
 */
final class StorageWriteTask implements Runnable {
    final FollowRelationPuller owner;
    final int[] uids;
    final byte[] relations;

    StorageWriteTask(FollowRelationPuller owner, int[] uids, byte[] relations) {
        this.owner = owner;
        this.uids = uids;
        this.relations = relations;
    }

    @Override
    public final void run() {
        // The arrays are used as they are when the task runs on the daemon handler, not as they
        // were when it was built.
        FollowDBUtils.bulkUpdateFollowUsers(uids, relations);
    }
}

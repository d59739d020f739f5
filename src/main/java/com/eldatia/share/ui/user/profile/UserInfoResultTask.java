package com.eldatia.share.ui.user.profile;

import com.eldatia.share.proto.AppUserInfoMap;

/**
 * A {@link Runnable} that hands a user info result to the cache
 */
final class UserInfoResultTask implements Runnable {
    final int[] uids;
    final AppUserInfoMap[] maps;
    final UserInfoBatchCallback owner;

    UserInfoResultTask(UserInfoBatchCallback owner, int[] uids, AppUserInfoMap[] maps) {
        this.owner = owner;
        this.uids = uids;
        this.maps = maps;
    }

    /**
     * Runs on the other-handler thread and forwards the raw arrays unchanged.
     */
    @Override
    public final void run() {
        owner.task.owner.handleUserInfoResult(uids, maps);
    }
}

/*
 * Runs on the request handler after QueryUserInfoTask's 200 ms delay and sends one fetch for every
 * uid queued since the last run. It copies and clears the pending set under UserInfoCache.LOCK, so
 * uids added meanwhile wait for the next run. An empty set notifies listeners with null, and an
 * unbound service notifies them with an empty map.
 */
package com.eldatia.share.ui.user.profile;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;

import java.util.HashMap;

/**
 * A {@link Runnable} which fetches user info for all pending uids in one batch.
 */
final class UserInfoBatchTask implements Runnable {
    final UserInfoCache owner;

    UserInfoBatchTask(UserInfoCache owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.runCount.incrementAndGet();
        int[] uidArray;
        synchronized (UserInfoCache.LOCK) {
            int size = owner.pendingUids.size();
            if (size == 0) {
                owner.notifyNetworkListeners(null);
                return;
            }

            uidArray = new int[size];
            int i = 0;
            for (int integer : owner.pendingUids) {
                uidArray[i] = integer;
                i++;
            }
            // Cleared inside the same lock as the copy, so no uid is lost or sent twice between
            // copying and clearing.
            owner.pendingUids.clear();
        }

        try {
            UserInfoRequests.fetchUserInfos(uidArray, UserInfoStructParser.getAllFields(), new UserInfoBatchCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            owner.notifyNetworkListeners(new HashMap<>());
        }
    }
}

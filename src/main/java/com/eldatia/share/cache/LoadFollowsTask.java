/*
 * Runs on the daemon handler from FollowCache.reload. It rebuilds the in-memory relations map from
 * the follow database, then hands listener notification to the main-thread handler.
 */
package com.eldatia.share.cache;

import com.eldatia.share.proto.model.UidInfo;
import com.eldatia.share.storage.follow.FollowDBUtils;
import com.eldatia.share.utils.storage.UserSession;

import java.util.List;

import sg.bigo.log.LogDelegate;

final class LoadFollowsTask implements Runnable {
    final FollowCache cache;

    LoadFollowsTask(FollowCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        // Checked again here because the uid may change between posting and running.
        if (UserSession.getUid() == 0) {
            LogDelegate.warn("FollowCache", "do not load follow users, current uid is 0");
            return;
        }
        List<UidInfo> uids = FollowDBUtils.getFollowUsers();
        LogDelegate.debug("FollowCache", "load from db " + uids.size());
        cache.relations.clear();
        for (UidInfo uidInfo : uids) {
            cache.relations.put(uidInfo.uid, uidInfo.rank);
        }
        // Set only after the map is filled; findMatchingIndices and syncRelations return nothing
        // until then.
        cache.loaded = true;
        cache.handler.post(new NotifyFollowListenersTask(cache));
    }
}

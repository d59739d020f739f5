/*
 * Stores a batch of locally cached user records and then tells the owning UserInfoCache's network
 * listeners about the batch.
 */
package com.eldatia.share.ui.user.profile;

import java.util.HashMap;
import java.util.Map;

final class CacheSaveTask implements Runnable {
    final HashMap<Integer, UserStructLocalInfo> userMap;
    final UserInfoCache owner;

    CacheSaveTask(UserInfoCache owner, HashMap<Integer, UserStructLocalInfo> userMap) {
        this.owner = owner;
        this.userMap = userMap;

    }

    @Override
    public final void run() {
        for (Map.Entry<Integer, UserStructLocalInfo> entry : userMap.entrySet()) {
            UserStructLocalInfo cacheInfo = entry.getValue();
            // Entries with no record or no user struct are skipped; the rest are keyed by the
            // struct's own uid, not by the map key.
            if (cacheInfo != null && cacheInfo.mUserInfo != null) {
                UserStructLocalInfoCache.getInstance().putCached(cacheInfo.mUserInfo.uid, cacheInfo);
                UserInfoCache.cacheUserInfo(cacheInfo);
            }
        }
        owner.notifyNetworkListeners(userMap);
    }
}

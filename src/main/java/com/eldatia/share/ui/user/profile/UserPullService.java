/*
 * Contract for pulling user info, either through a cache-aware path with an expiry window or as an
 * uncached batch.
 */
package com.eldatia.share.ui.user.profile;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

public interface UserPullService {
    void pullUserInfo(int uid, int forceCacheExpireTime, List<String> attrs
            , Map<String, String> session, @Nullable UserInfoCallback listener);

    void pullUserInfo(int uid, @Nullable UserInfoCallback listener);

    void pullUserInfosNoDb(int[] uids, @Nullable UserInfoCallback listener);
}

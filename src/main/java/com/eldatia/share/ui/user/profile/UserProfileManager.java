/*
 * A lazily created singleton that forwards user-info pulls to a UserInfoPuller and lazily creates
 * one UserInfoCache on first request.
 */
package com.eldatia.share.ui.user.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

public final class UserProfileManager {
    public static final String TAG = "UserPullInfo";
    private static UserProfileManager instance;
    private UserPullService puller = new UserInfoPuller();
    private UserInfoCache cache;

    private UserProfileManager() {
    }

    public static UserProfileManager getInstance() {
        if (instance == null) {
            synchronized (UserProfileManager.class) {
                if (instance == null) {
                    instance = new UserProfileManager();
                }
            }
        }
        return instance;
    }

    public final void pullUserInfo(int uid, List<String> attrs, Map<String, String> session
            , @Nullable UserInfoCallback l) {
        // A window of 0 makes any entry older than the current millisecond count as stale, so this
        // overload almost always goes to the network.
        puller.pullUserInfo(uid, 0, attrs, session, l);
    }

    public final void pullUserInfo(int uid, @Nullable UserInfoCallback listener) {
        puller.pullUserInfo(uid, listener);
    }

    public final void pullUserInfosNoDb(int[] uids, @Nullable UserInfoCallback listener) {
        puller.pullUserInfosNoDb(uids, listener);
    }

    @NonNull
    public final UserInfoCache getCache() {
        // The cache is created on the first call, and the same instance is returned afterwards.
        if (cache == null) {
            cache = new UserInfoCache();
        }
        return cache;
    }
}

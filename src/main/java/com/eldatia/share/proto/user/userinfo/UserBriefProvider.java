/*
 * Supplies a small name, avatar and gender summary of a user. getUserBrief answers at once from
 * the local user-info cache when that cache holds the uid. Otherwise it returns null and starts a
 * profile pull whose ProfileLoadCallback later delivers the brief through the callback.
 */
package com.eldatia.share.proto.user.userinfo;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.user.profile.UserProfileManager;
import com.eldatia.share.ui.user.profile.UserStructLocalInfo;
import com.eldatia.share.ui.user.profile.UserStructLocalInfoCache;

public final class UserBriefProvider {
    private static UserBriefProvider instance;

    public static UserBriefProvider getInstance() {
        if (instance == null) {
            instance = new UserBriefProvider();
        }
        return instance;
    }

    private UserBriefProvider() {
    }

    public final UserBriefProvider.UserBrief getUserBrief(int uid, UserBriefCallback callback) {
        UserStructLocalInfo local = UserStructLocalInfoCache.getInstance().getCached(uid);
        UserBriefProvider.UserBrief brief = null;
        // On a local hit the callback is not called, so the caller must use the returned value.
        if (local != null && local.mUserInfo != null) {
            brief = toBrief(local.mUserInfo);
        } else {
            UserProfileManager.getInstance().pullUserInfo(uid, new ProfileLoadCallback(this, uid,
                    callback));
        }

        return brief;
    }

    /**
     * Null input gives null.
     */
    public static UserBriefProvider.UserBrief toBrief(UserInfoStruct userInfo) {
        UserBrief brief = null;
        if (userInfo != null) {
            brief = new UserBrief();
            brief.name = userInfo.name;
            brief.headUrl = userInfo.headUrl;
            brief.gender = userInfo.gender;
            // The timestamp records when the brief was built, not when the user data was fetched.
            brief.timestamp = System.currentTimeMillis();
        }
        return brief;
    }

    public interface UserBriefCallback {
        void onBriefLoaded(int i, UserBriefProvider.UserBrief userBrief);
    }

    public static final class UserBrief {
        public String name;
        public String headUrl;
        public String gender;
        public long timestamp;
    }
}

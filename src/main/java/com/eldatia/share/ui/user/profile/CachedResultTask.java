/*
 * Delivers a user record already held in the local cache by wrapping it in a one-entry map keyed
 * by the requested uid. It calls the listener directly and does not go through the shared callback
 * registry.
 */
package com.eldatia.share.ui.user.profile;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.utils.DebugConfig;

import java.util.HashMap;

import sg.bigo.log.LogDelegate;

final class CachedResultTask implements Runnable {
    final UserStructLocalInfo cacheInfo;
    final UserInfoCallback callback;
    final int uid;
    final UserInfoPuller owner;

    CachedResultTask(UserInfoPuller owner, int uid, UserStructLocalInfo cacheUser, UserInfoCallback listener) {
        this.owner = owner;
        this.uid = uid;
        this.cacheInfo = cacheUser;
        this.callback = listener;
    }

    @Override
    public final void run() {
        HashMap<Integer, UserInfoStruct> userMap = new HashMap<>();
        userMap.put(uid, this.cacheInfo.mUserInfo);
        if (DebugConfig.debugEnabled) {
            LogDelegate.info(UserProfileManager.TAG, "pullUserInfoByUid [\u5b58\u5728\u7f13\u5b58\u6570\u636e]");
        }
        // A null listener is allowed; the task then does nothing beyond the debug log.
        if (callback != null) {
            callback.onUserInfoLoaded(userMap);
        }
    }
}

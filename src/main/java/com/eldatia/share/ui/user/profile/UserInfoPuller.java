/*
 * Serves single-user info requests from the local cache when the entry is young enough. Otherwise
 * it registers the listener and launches a background AttrRequestTask whose reply comes back
 * through the shared CallbackRegistry. Batch no-database requests bypass both the cache and the
 * registry. Concurrent requests for one uid each start a fetch; the first result notifies all
 * waiting listeners and clears them.
 */
package com.eldatia.share.ui.user.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.utils.DebugConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.ThreadUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

final class UserInfoPuller implements UserPullService {
    @NonNull
    BatchResultListener<UserInfoCallback, HashMap<Integer, UserInfoStruct>> callbackRegistry = new CallbackRegistry();

    UserInfoPuller() {
    }

    @Override
    public final void pullUserInfo(int uid, int forceCacheExpireTime, List<String> attrs
            , Map<String, String> session, @Nullable UserInfoCallback listener) {
        UserStructLocalInfo cacheInfo = UserStructLocalInfoCache.getInstance().getCached(uid);
        if (DebugConfig.debugEnabled) {
            LogDelegate.info(UserProfileManager.TAG, "pullUserInfoByUid [cacheUser=" + cacheInfo + "]");
        }
        // The network is used when the entry's age exceeds the window: an entry cached at
        // 1,000,000 ms and read at 1,400,000 ms with a 300000 ms window gives 100000 > 0.
        if (cacheInfo == null || (System.currentTimeMillis() - cacheInfo.cacheInitTime) - ((long) forceCacheExpireTime) > 0) {
            callbackRegistry.addListener(uid, listener);
            if (DebugConfig.debugEnabled) {
                LogDelegate.info(UserProfileManager.TAG, "pullUserInfoByUid [\u5f00\u59cb\u8bf7\u6c42]");
            }
            TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new AttrRequestTask(this, attrs, new int[]{uid}, session));
        } else {
            ThreadUtils.runOnUiThread(new CachedResultTask(this, uid, cacheInfo, listener));
        }
    }

    @Override
    public final void pullUserInfo(int uid, @Nullable UserInfoCallback listener) {
        // 300000 ms is a five-minute freshness window.
        pullUserInfo(uid, 300000, null, null, listener);
    }

    @Override
    public final void pullUserInfosNoDb(int[] uids, @Nullable UserInfoCallback listener) {
        if (DebugConfig.debugEnabled) {
            LogDelegate.info(UserProfileManager.TAG, "pullUserNoDB [\u5f00\u59cb\u8bf7\u6c42]");
        }
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new NoDbFetchTask(this, uids, listener));
    }
}

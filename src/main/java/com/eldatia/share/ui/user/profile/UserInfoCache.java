/*
 * Loads user profiles through a database row, an in-memory LRU cache and batched network fetches.
 * loadFromDb returns the stored row and, when the row is missing or older than the refresh
 * interval, posts a QueryUserInfoTask. That task adds the uid to pendingUids and restarts a 200 ms
 * timer for UserInfoBatchTask, so requests close together share one fetch. Results come back
 * through UserInfoBatchCallback to handleUserInfoResult, which writes them to the database and
 * posts a CacheSaveTask to the main thread. pendingUids is guarded by LOCK, which
 * UserInfoBatchTask also uses.
 */
package com.eldatia.share.ui.user.profile;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.ui.user.profile.db.UserInfoWriter;
import com.eldatia.share.ui.user.profile.db.UserInfoProvider;
import com.eldatia.share.utils.DebugConfig;
import com.eldatia.share.utils.HandlerThreads;
import com.eldatia.share.utils.prefs.PrefsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

/**
 * Utility class to obtain User's profile information like id, name, gender etc
 */
public final class UserInfoCache {
    /**
     * Monitor shared by QueryUserInfoTask and UserInfoBatchTask for every access to pendingUids.
     */
    static final byte[] LOCK = new byte[0];
    /**
     * Holds weak references, so an entry does not keep its object alive.
     */
    final List<WeakReference<Object>> listeners;
    /**
     * Incremented once per batch run.
     */
    AtomicInteger runCount;
    Handler mainHandler;
    /**
     * Uids waiting for the next batch; being a set, a uid requested twice before a run is fetched
     * once.
     */
    Set<Integer> pendingUids;
    /**
     * A single instance is reused so that removeCallbacks in QueryUserInfoTask can cancel a run
     * that is still waiting.
     */
    private Runnable batchRunnable;

    public UserInfoCache() {
        listeners = new ArrayList<>();
        runCount = new AtomicInteger(0);
        mainHandler = new Handler(Looper.getMainLooper());
        pendingUids = new HashSet<>();
        batchRunnable = new UserInfoBatchTask(this);
    }

    /**
     * Pairs uids[i] with maps[i], so maps must be at least as long as uids; null or empty input
     * notifies listeners with an empty map instead. Each parsed result is stamped as network data
     * with the current time, saved to the database, then handed to the main thread.
     */
    void handleUserInfoResult(int[] uids, AppUserInfoMap[] maps) {
        if(uids == null || maps == null || uids.length == 0 || maps.length == 0) {
            LogDelegate.debug("UserInfoPullHelper", "handleUserInfoResult no data");
            notifyNetworkListeners(new HashMap<>());
            return;
        }

        HashMap<Integer, UserStructLocalInfo> results = new HashMap<>();
        int uidsLength = uids.length;

        for(int i =0; i<uidsLength; i++) {
            UserStructLocalInfo localInfo = new UserStructLocalInfo();
            UserInfoStruct userInfoStruct = UserInfoStructParser.create(uids[i], maps[i].infos);
            localInfo.mUserInfo = userInfoStruct;
            localInfo.cacheType = UserStructLocalInfo.CACHE_TYPE_NET;
            localInfo.cacheInitTime = System.currentTimeMillis();
            results.put(uids[i], localInfo);
            if(DebugConfig.debugEnabled) {
                LogDelegate.info("UserInfoPullHelper", "[user info]uid:" + uids[i] + " => " + userInfoStruct);
            }
        }
        UserInfoWriter.saveUserInfos(AppContextHolder.getContext(), results.values());
        mainHandler.post(new CacheSaveTask(this, results));
    }

    /**
     * Delivery happens on the main thread; infos is null after an empty batch and empty after a
     * failure or a response with no data.
     */
    void notifyNetworkListeners(HashMap<Integer, UserStructLocalInfo> infos) {
        LogDelegate.debug("UserInfoPullHelper", "UserInfoPullHelper#notifyNetWorkListeners ");

        mainHandler.post(new WeakRefCleanupTask(this, infos));
    }

    /**
     * Get userInfo from cache
     */
    public static UserInfoStruct getCachedUserInfo(int uid) {
        UserStructLocalInfo cached = UserStructLocalInfoCache.getInstance().getCached(uid);
        return cached != null ? cached.mUserInfo : null;
    }

    /**
     * Returns null when no row exists; a stored row is returned even when stale, while a refresh
     * is queued.
     */
    @Deprecated
    public final UserStructLocalInfo loadFromDb(int uid) {
        UserStructLocalInfo userInfo = null;
        Cursor cursor = AppContextHolder.getContext().getContentResolver().query(UserInfoProvider.CONTENT_URI, null, "uid = " + uid, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                userInfo = new UserStructLocalInfo();

                UserInfoStruct userInfoStruct = new UserInfoStruct();

                userInfoStruct.name = cursor.getString(cursor.getColumnIndex("name"));
                userInfoStruct.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                userInfoStruct.gender = cursor.getString(cursor.getColumnIndex("gender"));
                userInfoStruct.headUrl = cursor.getString(cursor.getColumnIndex("head_icon_url"));
                userInfoStruct.bigHeadUrl = cursor.getString(cursor.getColumnIndex("head_icon_url_big"));
                userInfoStruct.signature = cursor.getString(cursor.getColumnIndex("signature"));
                userInfoStruct.id = cursor.getInt(cursor.getColumnIndex("yy_id"));
                userInfoStruct.city = cursor.getString(cursor.getColumnIndex("location"));
                userInfoStruct.authType = cursor.getInt(cursor.getColumnIndex("auth_type"));
                userInfoStruct.userLevel = cursor.getInt(cursor.getColumnIndex("level"));
                userInfo.cacheInitTime = cursor.getLong(cursor.getColumnIndex("time"));
                userInfoStruct.birthday = cursor.getString(cursor.getColumnIndex("birthday"));

                userInfo.mUserInfo = userInfoStruct;
            }

            cursor.close();
        }

        long currTime = System.currentTimeMillis();
        // Refetches when the row is missing or its age in either direction exceeds the interval.
        // For example, with an interval of 300000 ms, a row stamped 400000 ms ago triggers a
        // fetch, while one stamped 100000 ms ago is marked as database data and cached.
        if (userInfo == null
                || Math.abs(currTime - userInfo.cacheInitTime) > (long) PrefsHelper.getValue("pref_update_list",
                "profile_refresh_interval", 300000, 1)) {
            HandlerThreads.getReqHandler().post(new QueryUserInfoTask(uid));
        } else {
            userInfo.cacheType = UserStructLocalInfo.CACHE_TYPE_DB;
            cacheUserInfo(userInfo);
        }

        return userInfo;
    }

    /**
     * Save user info in local cache
     * @param userInfo object containing user information
     */
    static void cacheUserInfo(UserStructLocalInfo userInfo) {
        LogDelegate.debug("UserInfoPull1", "uid:" + userInfo.mUserInfo.uid);
        // Keyed by the struct's uid, so mUserInfo must be set; putCached keeps an existing network
        // entry rather than replacing it with database data.
        UserStructLocalInfoCache.getInstance().putCached(userInfo.mUserInfo.uid, userInfo);
    }

    /**
     * A {@link Runnable} which queues a uid for the next batched user info request
     */
    private final class QueryUserInfoTask implements Runnable {
        private int uid;

        QueryUserInfoTask(int uid) {
            this.uid = uid;
        }

        @Override
        public final void run() {
            // A uid of 0 is ignored.
            if (uid != 0) {
                synchronized (LOCK) {
                    if (!pendingUids.contains(uid))
                        pendingUids.add(uid);
                }

                // Removing and reposting restarts the 200 ms delay with each new request, so a
                // burst of requests is sent together once 200 ms pass without a new one.
                HandlerThreads.getReqHandler().removeCallbacks(batchRunnable);
                HandlerThreads.getReqHandler().postDelayed(batchRunnable, 200);
            }
        }

        @Override
        public final String toString() {
            return "UserInfoCache#QueryUserInfoStructTask";
        }
    }
}

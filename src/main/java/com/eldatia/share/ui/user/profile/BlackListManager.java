/*
 * Keeps the user's blacklist of uids in memory and can wipe both the memory copy and the stored
 * copy. The list is seeded once from shared preferences when the singleton is first requested. The
 * stored form is a single comma-separated string of integer uids.
 */
package com.eldatia.share.ui.user.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

/**
 * Manager for blacklist.
 */
public class BlackListManager {
    private static final String TAG = BlackListManager.class.getSimpleName();

    /**
     * pref and pref key
     */
    private static final String PREF_BLACK_LIST = "black_list_pref";
    private static final String KEY_BLACK_LIST = "key_black_list";
    private static BlackListManager instance;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * a in-memory copy of our blacklist.
     */
    private List<Integer> blackList = new ArrayList<>();

    private BlackListManager() {
    }

    public static BlackListManager getInstance() {
        // The preference is read only when the instance is first created; later calls return the
        // same in-memory list.
        if (instance == null) {
            instance = new BlackListManager();
            SharedPreferences pref = AppContextHolder.getContext()
                    .getSharedPreferences(PREF_BLACK_LIST, Context.MODE_PRIVATE);
            String blackListStr = pref.getString(KEY_BLACK_LIST, null);
            if (!TextUtils.isEmpty(blackListStr)) {
                // A stored value such as "12,34" yields two uids; any piece that is not a plain
                // integer makes Integer.parseInt throw NumberFormatException.
                for (String uidStr : blackListStr.split(",")) {
                    int uid = Integer.parseInt(uidStr);
                    instance.blackList.add(uid);
                }
            }
        }
        return instance;
    }

    /**
     * Clears the in-memory blacklist and the persisted copy.
     */
    public final void clearBlackList() {
        LogDelegate.debug(TAG, "clearBlackList");
        this.blackList.clear();
        // clear() empties the whole preference file, not just the blacklist key, and apply()
        // persists that in the background.
        AppContextHolder.getContext()
                .getSharedPreferences(PREF_BLACK_LIST, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }
}

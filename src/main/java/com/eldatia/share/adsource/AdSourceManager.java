/*
 * Keeps a process-wide cache of ad attribution values (media source, campaign, ad group and ad
 * ids) that is backed by the "pref_ad_src_info" preferences. The cache is filled lazily from
 * preferences the first time it is read. Incoming values are filtered to the known keys and handed
 * to a background task that merges them into the cache and writes them back. Every access to the
 * shared map holds the class monitor, which the save task also takes.
 */
package com.eldatia.share.adsource;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public class AdSourceManager {
    /**
     * Null until the first load; after that it holds only non-empty values for keys in sourceKeys.
     */
    static ArrayMap<String, String> sourceInfo;
    /**
     * Fixed key list used for filtering input, loading, merging and saving; keys outside it are
     * dropped at each of these steps.
     */
    static String[] sourceKeys = new String[]{"media_source", "campaign", "adgroup", "adgroup_id", "campaign_id", "adset_id", "ad_id"};

    static void ensureLoaded() {
        loadFromPrefs();
    }

    private static void loadFromPrefs() {
        synchronized (AdSourceManager.class) {
            // Loads at most once per process. The has_set flag tells "never saved" apart from a
            // saved state, and in both cases the map ends up non-null.
            if (sourceInfo == null) {
                sourceInfo = new ArrayMap<>();
                SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("pref_ad_src_info", Context.MODE_PRIVATE);
                if (sharedPreferences.getBoolean("has_set", false)) {
                    for (String key : sourceKeys) {
                        String value = sharedPreferences.getString(key, null);
                        if (!TextUtils.isEmpty(value)) {
                            sourceInfo.put(key, value);
                        }
                    }
                    LogDelegate.debug("AdSource", "load source info " + sourceInfo);
                } else {
                    LogDelegate.debug("AdSource", "no source info");
                }
            }
        }
    }

    public static void saveSourceInfo(Map<String, String> map) {
        // A null or empty map, or one whose known keys all have empty values, schedules no task.
        if (map != null && !map.isEmpty()) {
            ArrayMap<String, String> pending = new ArrayMap<>();
            for (String key : sourceKeys) {
                String value = map.get(key);
                if (!TextUtils.isEmpty(value)) {
                    pending.put(key, value);
                }
            }
            if (pending.size() != 0) {
                TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new AdSourceSaveTask(pending));
            }
        }
    }

    public static Map<String, String> getAdInfo() {
        Map<String, String> adInfo = new ArrayMap<>();
        // Makes sure the map is non-null before the locked read below; the returned map is a fresh
        // copy, so callers can change it without touching the cache.
        loadFromPrefs();
        synchronized (AdSourceManager.class) {
            for (String key : sourceKeys) {
                String value = sourceInfo.get(key);
                if (!TextUtils.isEmpty(value)) {
                    adInfo.put(key, value);
                }
            }
        }
        LogDelegate.debug("AdSource", "getAdInfo " + adInfo);
        return adInfo;
    }
}

/*
 * Scheduled task that requests a fixed set of numbered config types and the server host list, plus
 * the static parsers that FetchConfigListener calls on the fetched values. run records the run
 * time, starts the typed fetch with a FetchConfigListener as its callback, and then fills a map
 * with client info for the host fetch. Each helper catches its own parse errors rather than
 * throwing.
 */
package com.eldatia.share.proto.collection.task;

import android.text.TextUtils;

import com.eldatia.share.proto.collection.fetchconfig.ClientInfoHelper;
import com.eldatia.share.proto.collection.fetchconfig.TypedConfigFetcher;
import com.eldatia.share.proto.collection.task.core.BaseTask;
import com.eldatia.share.utils.ServerHostConfig;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

public final class FetchConfigTask extends BaseTask {

    @Override
    protected final int getTaskKey() {
        // Key under which AppPrefs keeps this task's last run time, which shouldRun reads.
        return 18;
    }

    @Override
    public final int getPriority() {
        // Priority 11 sets the REPORT_INTERVAL_MILLIS wait in BaseTask.shouldRun.
        return 11;
    }

    @Override
    public final void run() {
        // The run is recorded before the fetch starts, so a failed fetch still counts as a run,
        // and shouldRun waits a full interval before it is due again.
        recordRun();
        TypedConfigFetcher.fetchConfigTypes(new FetchConfigListener(this), new int[]{15, 23, 25, 38, 44, 50, 52, 55, 57, 59});
        Map<String, String> hashMap = new HashMap<>();
        ClientInfoHelper.fill(AppContextHolder.getContext(), hashMap);
        ServerHostConfig.fetchServerHosts(hashMap);
    }

    /**
     * Keeps only the 2G, 3G and WIFI entries that are present and read as integers, and empty
     * input gives an empty map. A bad value stops parsing but keeps the entries already added; for
     * example, {"2G":5000,"3G":"x","WIFI":3000} yields only 2G=5000.
     */
    static Map<String, Integer> parseTimeoutConfig(String ret) {
        Map<String, Integer> map = new HashMap();
        if (!TextUtils.isEmpty(ret)) {
            try {
                JSONObject jSONObject = new JSONObject(ret);
                if (jSONObject.has("2G")) {
                    map.put("2G", Integer.valueOf(jSONObject.getInt("2G")));
                }
                if (jSONObject.has("3G")) {
                    map.put("3G", Integer.valueOf(jSONObject.getInt("3G")));
                }
                if (jSONObject.has("WIFI")) {
                    map.put("WIFI", Integer.valueOf(jSONObject.getInt("WIFI")));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Stores true only when value 57 parses to 1 and false for any other integer; an empty or
     * non-numeric value makes parseInt throw, and then nothing is stored.
     */
    public static void handleReadSimPhone(Map<Integer, String> map) {
        boolean readSimPhone = false;
        String valueOrEmpty = TypedConfigFetcher.getValueOrEmpty(map, 57);
        LogDelegate.info("FetchConfigV2Coll", "handleReadSimPhone res " + valueOrEmpty);
        try {
            if (Integer.parseInt(valueOrEmpty) == 1) {
                readSimPhone = true;
            }
            PrefsHelper.putValue("key_read_sim_phone", Boolean.valueOf(readSimPhone), 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handlePushSilenceScope(Map<Integer, String> notices) {
        String timeScope = TypedConfigFetcher.getValueOrEmpty(notices, 59);
        LogDelegate.info("FetchConfigV2Coll", "handlePushSilenceScope() called with: notices = [" + notices + "]");
        // Any value shorter than four characters resets both silence hours to 0.
        if (timeScope == null || TextUtils.isEmpty(timeScope) || timeScope.length() < 4) {
            LogDelegate.error("FetchConfigV2Coll", "handlePushSilenceScope(), timeScope is invalid");
            AppPrefs.setPushSilenceStartTime(0);
            AppPrefs.setPushSilenceEndTime(0);
            return;
        }
        try {
            // The first two characters give the start and the next two give the end, so 2207 gives
            // start 22 and end 7. If only the end fails to parse, the start is already saved and
            // the end keeps its old value.
            int startTime = Integer.parseInt(timeScope.substring(0, 2));
            AppPrefs.setPushSilenceStartTime(startTime);
            int endTime = Integer.parseInt(timeScope.substring(2, 4));
            AppPrefs.setPushSilenceEndTime(endTime);
            LogDelegate.info("FetchConfigV2Coll", "startTime = " + startTime);
            LogDelegate.info("FetchConfigV2Coll", "endTime = " + endTime);
        } catch (Exception e) {
            LogDelegate.error("FetchConfigV2Coll", "handlePushSilenceScope(), error happen" + e);
            e.printStackTrace();
        }
    }
}

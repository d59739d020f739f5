/*
 * Keeps the latest device location in memory and in the multiprocess preferences file
 * "device_location". saveDeviceLocation2 broadcasts the new LocationInfo, caches it, and writes
 * each field to preferences; getDeviceLocation2 returns the in-memory copy when present and
 * otherwise rebuilds one from preferences with defaults and caches it. The preferences and editor
 * are created lazily on first use and reused by every later call, and getAdCode reads the stored
 * area code directly.
 */
package com.eldatia.share.utils.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.eldatia.share.utils.prefs.MultiprocessSharedPreferences;

import java.util.Locale;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.log.Logger;

/**
 * 获取Location相关工具类
 */
public final class LocationUtils {
    private static final String TAG = "LocationUtils";

    private static SharedPreferences prefs;
    /**
     * Volatile so a location stored on one thread is seen by readers on another; once set,
     * getDeviceLocation2 stops reading preferences in this process.
     */
    private static volatile LocationInfo cachedLocation;
    /**
     * Reused across saves, so each save edits the same editor and commits with apply.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Save the device location.
     */
    @WorkerThread
    public static void saveDeviceLocation2(Context context, LocationInfo locationInfo) {
        // The broadcast goes out before the context check, so it is sent even when context is null
        // and nothing is cached or stored.
        Intent intent = new Intent("com.eldatia.share.action.UPDATE_LOCATION");
        intent.putExtra("key_location_info", locationInfo);
        BroadcastUtils.sendBroadcast(intent);
        Logger.info(TAG, "saveDeviceLocation() " + locationInfo);
        // The stored location_time is this save time, not locationInfo.timestamp, so a reloaded
        // entry carries the time it was saved.
        long time = System.currentTimeMillis();
        if (context != null) {
            // The caller's own object is cached, so later changes to it by the caller show through
            // getDeviceLocation2.
            cachedLocation = locationInfo;
            if (editor == null) {
                if (prefs == null) {
                    prefs = MultiprocessSharedPreferences.getSharedPreferences(context.getApplicationContext(), "device_location");
                }
                editor = prefs.edit();
            }
            if (editor != null) {
                editor.putString("country", locationInfo.country);
                editor.putString("province", locationInfo.province);
                editor.putString("city", locationInfo.city);
                editor.putString("zone", locationInfo.zone);
                editor.putString("address", locationInfo.address);
                editor.putInt("longitude", locationInfo.longitude);
                editor.putInt("latitude", locationInfo.latitude);
                String adCode = locationInfo.adCode;
                // A null or empty adCode is stored as "", so getAdCode returns "" rather than null
                // after any save.
                if (!TextUtils.isEmpty(adCode)) {
                    editor.putString("ad_code", adCode);
                } else {
                    editor.putString("ad_code", "");
                }
                editor.putInt("location_type", locationInfo.locationType);
                editor.putLong("location_time", time);
                editor.putString("location_lang", locationInfo.languageCode);
                editor.putString("origin_json", locationInfo.originJson);
                editor.putInt("loc_src", locationInfo.loc_src);
                // Accuracy is narrowed to float for storage, so a reloaded value can differ
                // slightly from the original double.
                editor.putFloat("accuracy", (float) locationInfo.accuracy);
                editor.putString("ssid", locationInfo.ssid);
                editor.putInt("gps_st", locationInfo.gps_st);
                editor.putInt("gps_sw", locationInfo.gps_sw);
                editor.putInt("loc_pms", locationInfo.loc_pms);
                editor.apply();
            }
        }
    }

    /**
     * Get the latest device location from SharedPreferences.
     */
    @WorkerThread
    public static LocationInfo getDeviceLocation2(Context context) {
        if (context != null) {
            // The memory copy wins over preferences, even if another process has since written
            // newer values.
            if (cachedLocation != null) {
                return cachedLocation;
            }
            if (prefs == null) {
                prefs = MultiprocessSharedPreferences.getSharedPreferences(context.getApplicationContext(), "device_location");
            }
            if (prefs != null) {
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.country = prefs.getString("country", null);
                locationInfo.province = prefs.getString("province", null);
                locationInfo.city = prefs.getString("city", null);
                locationInfo.zone = prefs.getString("zone", null);
                locationInfo.address = prefs.getString("address", null);
                locationInfo.adCode = prefs.getString("ad_code", null);
                locationInfo.latitude = prefs.getInt("latitude", 0);
                locationInfo.longitude = prefs.getInt("longitude", 0);
                locationInfo.locationType = prefs.getInt("location_type", 0);
                locationInfo.timestamp = prefs.getLong("location_time", 0L);
                // Entries missing a language default to English's code, "en".
                locationInfo.languageCode = prefs.getString("location_lang", Locale.ENGLISH.toString());
                locationInfo.originJson = prefs.getString("origin_json", "");
                locationInfo.loc_src = prefs.getInt("loc_src", LocationInfo.LOC_SRC_GOOGLE_BASE);
                locationInfo.accuracy = prefs.getFloat("accuracy", 0.0F);
                locationInfo.ssid = prefs.getString("ssid", "");
                locationInfo.gps_st = prefs.getInt("gps_st", -1);
                locationInfo.gps_sw = prefs.getInt("gps_sw", -1);
                locationInfo.loc_pms = prefs.getInt("loc_pms", -1);
                cachedLocation = locationInfo;
                Logger.info(TAG, "getDeviceLocation() " + locationInfo);
                return locationInfo;
            }
            // Reached only if preferences could not be obtained, returning whatever is cached,
            // possibly null.
            return cachedLocation;
        }
        // A null context gives null even when a location is cached.
        return null;
    }

    /**
     * The context must be non-null when prefs is still unset, since it is dereferenced without a
     * check.
     */
    public static String getAdCode(Context context) {
        if (prefs == null) {
            prefs = MultiprocessSharedPreferences.getSharedPreferences(context.getApplicationContext(), "device_location");
        }
        // Returns null if no location was ever saved through this file, and "" if one was saved
        // without an area code.
        return prefs.getString("ad_code", null);
    }
}

/*
 * Handles the reply to the typed config fetch that FetchConfigTask starts, turning the values in
 * the returned map, keyed by integer, into stored preferences and in-app broadcasts.
 * onConfigFetched works through keys 15, 23, 25, 38 and 44 in turn, then passes the map to
 * FetchConfigTask's static helpers for keys 57 and 59. A JSON parse error for one key is caught
 * inside that key's block, so the later keys are still handled.
 */
package com.eldatia.share.proto.collection.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigListener;
import com.eldatia.share.proto.collection.fetchconfig.TypedConfigFetcher;
import com.eldatia.share.proto.networkclient.http.NetworkClient;
import com.eldatia.share.utils.prefs.MultiprocessSharedPreferences;
import com.eldatia.share.utils.prefs.PrefsHelper;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class FetchConfigListener implements FetchServerConfigListener {
    final FetchConfigTask owner;

    FetchConfigListener(FetchConfigTask fetchConfigTask) {
        this.owner = fetchConfigTask;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    /**
     * Does nothing on failure, so preferences written by an earlier onConfigFetched keep their
     * values.
     */
    @Override
    public final void onError(int errorCode) throws RemoteException {
    }

    @Override
    public final void onConfigFetched(Map map) throws RemoteException {
        String commonJson = TypedConfigFetcher.getValueOrEmpty(map, 15);
        if (!TextUtils.isEmpty(commonJson)) {
            LogDelegate.info("FetchConfigV2Coll", "handle common cfg " + commonJson);
            try {
                JSONObject commonObject = new JSONObject(commonJson);
                if (commonObject.has("profile_refresh_sec")) {
                    // The int is widened to long before the multiply by 1000, so large second
                    // counts don't overflow. For example, 120 s gives 120000 ms, which the floor
                    // below raises to 300000, while 600 s stays 600000; a non-numeric value reads
                    // as 0 through optInt and also ends at the floor.
                    long refreshIntervalMs = ((long) commonObject.optInt("profile_refresh_sec")) * 1000;
                    // never refresh more often than every five minutes
                    if (refreshIntervalMs < 300000L) {
                        refreshIntervalMs = 300000L;
                    }
                    PrefsHelper.putValue("pref_update_list", "profile_refresh_interval", Long.valueOf(refreshIntervalMs), 1);
                }
                if (commonObject.has("share_change_to_url")) {
                    int shareChangeToUrl = commonObject.optInt("share_change_to_url");
                    // Link sharing is on only when the value reads as 1; 0, any other number or a
                    // non-numeric value turns it off.
                    PrefsHolder.appStatusPrefs.whatsappShareBylink.set(shareChangeToUrl == 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Key 23 is read straight from the map, not through getValueOrEmpty, so a null map or a
        // missing key leaves timeoutJson null; null is then stored and parses to an empty map.
        String timeoutJson = null;
        if (map != null) {
            timeoutJson = (String) map.get(23);
        }
        PrefsHolder.appStatusPrefs.timeoutCfgJson.set(timeoutJson);
        Map<String, Integer> parseTimeoutConfig = FetchConfigTask.parseTimeoutConfig(timeoutJson);
        // The broadcast is sent on every fetch, even with an empty map, and setPackage limits
        // delivery to receivers in this app's package.
        Intent intent = new Intent("com.eldatia.share.action.TIMEOUT_CONFIG_UPDATE");
        intent.putExtra("KEY_TIMEOUT_CONFIG", (Serializable) parseTimeoutConfig);
        intent.setPackage(AppContextHolder.getContext().getPackageName());
        AppContextHolder.getContext().sendBroadcast(intent);
        String xlogSwitchJson = TypedConfigFetcher.getValueOrEmpty(map, 25);
        // Stays 1 when key 25 is empty, isn't valid JSON or has no val field.
        int xlogSwitch = 1;
        if (!TextUtils.isEmpty(xlogSwitchJson)) {
            try {
                JSONObject xlogSwitchObject = new JSONObject(xlogSwitchJson);
                if (xlogSwitchObject.has("val")) {
                    xlogSwitch = xlogSwitchObject.optInt("val");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Context context = AppContextHolder.getContext();
        SharedPreferences preferences = MultiprocessSharedPreferences.getSharedPreferences(context, "bigo_xlog_switch");
        // Compares with the stored value (1 if never stored) and writes and broadcasts only on a
        // change. For example, stored 1 and fetched 0 writes 0 and sends the switch broadcast,
        // while fetching 1 again does nothing.
        if (preferences.getInt("switch_config", 1) != xlogSwitch) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("switch_config", xlogSwitch);
            edit.apply();
            Intent switchIntent = new Intent("com.eldatia.share.action.XLOG_SWITCH_CONFIG_ACTION");
            switchIntent.putExtra("com.eldatia.share.action.KEY_XLOG_SWITCH_CONFIG", xlogSwitch);
            switchIntent.setPackage(context.getPackageName());
            context.sendBroadcast(switchIntent);
        }
        String profileShareValue = TypedConfigFetcher.getValueOrEmpty(map, 38);
        LogDelegate.debug("ProfileShareConfig", "jsonStr=" + profileShareValue);
        // An empty value leaves the stored flag as it was; otherwise only the string 1 sets it
        // true, and anything else, such as 0 or true, sets it false.
        if (!TextUtils.isEmpty(profileShareValue)) {
            PrefsHolder.appStatusPrefs.profileShareShown.set(TextUtils.equals(profileShareValue, "1"));
        }
        String httpChannelJson = TypedConfigFetcher.getValueOrEmpty(map, 44);
        if (!TextUtils.isEmpty(httpChannelJson)) {
            try {
                JSONArray uriArray = new JSONObject(httpChannelJson).optJSONArray("comm_http_channel_cfg");
                LogDelegate.info("FetchConfigV2Coll", "http_uris: " + uriArray);
                List<Integer> uris = new ArrayList<>();
                // A missing or empty array leaves uris empty, and cancelRequests is still called
                // with that empty list; elements that aren't integers become 0 through optInt.
                if (!(uriArray == null || uriArray.length() <= 0)) {
                    int length = uriArray.length();
                    for (int index = 0; index < length; index++) {
                        uris.add(Integer.valueOf(uriArray.optInt(index)));
                    }
                }
                NetworkClient.getInstance().cancelRequests(uris);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // These run even when map is null or a block above hit a JSON error, since those errors
        // are caught in place.
        FetchConfigTask.handleReadSimPhone(map);
        FetchConfigTask.handlePushSilenceScope(map);
    }
}

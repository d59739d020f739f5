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

/**
 * Applies each config type returned by FetchConfigTask; every block reads its own key in the map.
 */
final class FetchConfigListener implements FetchServerConfigListener {
    final FetchConfigTask owner;

    FetchConfigListener(FetchConfigTask fetchConfigTask) {
        this.owner = fetchConfigTask;
    }

    @Override
    public final IBinder asBinder() {
        // Returns no binder, so this listener is only called within this process.
        return null;
    }

    @Override
    public final void onError(int i) throws RemoteException {
    }

    @Override
    public final void onConfigFetched(Map map) throws RemoteException {
        String valueOrEmpty = TypedConfigFetcher.getValueOrEmpty(map, 15);
        if (!TextUtils.isEmpty(valueOrEmpty)) {
            LogDelegate.info("FetchConfigV2Coll", "handle common cfg " + valueOrEmpty);
            try {
                JSONObject jSONObject = new JSONObject(valueOrEmpty);
                if (jSONObject.has("profile_refresh_sec")) {
                    // The server sends seconds; the value is stored in milliseconds, for example
                    // 120 becomes 120000.
                    long optInt = ((long) jSONObject.optInt("profile_refresh_sec")) * 1000;
                    // never refresh more often than every five minutes
                    if (optInt < 300000L) {
                        // Values below 300000 ms are raised to it, so a value of 0 or a negative
                        // value also becomes five minutes.
                        optInt = 300000L;
                    }
                    String str = "profile_refresh_interval";
                    String str2 = "pref_update_list";
                    PrefsHelper.putValue(str2, str, Long.valueOf(optInt), 1);
                }
                if (jSONObject.has("share_change_to_url")) {
                    int optInt2 = jSONObject.optInt("share_change_to_url");
                    PrefsHolder.appStatusPrefs.whatsappShareBylink.set(optInt2 == 1);
                }
            } catch (JSONException e) {
                // A JSON error skips the rest of type 15, but the later types are still handled.
                e.printStackTrace();
            }
        }
        // Type 23 is stored and broadcast even when it is missing, in which case a null string and
        // an empty map are sent.
        String timeoutJson = null;
        if (map != null) {
            timeoutJson = (String) map.get(23);
        }
        PrefsHolder.appStatusPrefs.timeoutCfgJson.set(timeoutJson);
        Map<String, Integer> parseTimeoutConfig = FetchConfigTask.parseTimeoutConfig(timeoutJson);
        Intent intent = new Intent("com.eldatia.share.action.TIMEOUT_CONFIG_UPDATE");
        intent.putExtra("KEY_TIMEOUT_CONFIG", (Serializable) parseTimeoutConfig);
        // The package is set so that only this app receives the broadcast.
        intent.setPackage(AppContextHolder.getContext().getPackageName());
        AppContextHolder.getContext().sendBroadcast(intent);
        String valueOrEmpty2 = TypedConfigFetcher.getValueOrEmpty(map, 25);
        // When type 25 is missing or has no "val", the switch falls back to 1, which is also the
        // default read below.
        int i = 1;
        if (!TextUtils.isEmpty(valueOrEmpty2)) {
            try {
                JSONObject jSONObject2 = new JSONObject(valueOrEmpty2);
                if (jSONObject2.has("val")) {
                    i = jSONObject2.optInt("val");
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        Context context = AppContextHolder.getContext();
        // The multiprocess preferences let other processes read the switch value.
        SharedPreferences preferences = MultiprocessSharedPreferences.getSharedPreferences(context, "bigo_xlog_switch");
        // The preference is written and the broadcast sent only when the value changes.
        if (preferences.getInt("switch_config", 1) != i) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("switch_config", i);
            edit.apply();
            Intent intent2 = new Intent("com.eldatia.share.action.XLOG_SWITCH_CONFIG_ACTION");
            intent2.putExtra("com.eldatia.share.action.KEY_XLOG_SWITCH_CONFIG", i);
            intent2.setPackage(context.getPackageName());
            context.sendBroadcast(intent2);
        }
        String valueOrEmpty3 = TypedConfigFetcher.getValueOrEmpty(map, 38);
        LogDelegate.debug("ProfileShareConfig", "jsonStr=" + valueOrEmpty3);
        if (!TextUtils.isEmpty(valueOrEmpty3)) {
            // Any value other than "1" turns profile sharing off; an empty value leaves the stored
            // setting unchanged.
            boolean equals = TextUtils.equals(valueOrEmpty3, "1");
            PrefsHolder.appStatusPrefs.profileShareShown.set(equals);
        }
        String valueOrEmpty4 = TypedConfigFetcher.getValueOrEmpty(map, 44);
        if (!TextUtils.isEmpty(valueOrEmpty4)) {
            try {
                JSONArray optJSONArray = new JSONObject(valueOrEmpty4).optJSONArray("comm_http_channel_cfg");
                LogDelegate.info("FetchConfigV2Coll", "http_uris: " + optJSONArray);
                List<Integer> arrayList = new ArrayList<>();
                // When the array is missing or empty, cancelRequests is still called, with an
                // empty list.
                if (!(optJSONArray == null || optJSONArray.length() <= 0)) {
                    int length = optJSONArray.length();
                    for (int i2 = 0; i2 < length; i2++) {
                        arrayList.add(Integer.valueOf(optJSONArray.optInt(i2)));
                    }
                }
                NetworkClient.getInstance().cancelRequests(arrayList);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
        }
        // These two handlers run on every callback; each handles a missing value on its own.
        FetchConfigTask.handleReadSimPhone(map);
        FetchConfigTask.handlePushSilenceScope(map);
    }
}

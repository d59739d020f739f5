/*
 * Keeps an Integer-to-Integer config map from the server and persists it as JSON in shared
 * preferences. The constructor restores the saved map. fetchIfStale sends a GetAppVoiceModeReq
 * built from device details. VoiceModeCallback either stores the reply through lastFetchTime,
 * configMap and saveConfig, or retries through fetchVoiceMode using retryCount. SettingManager
 * reads configMap and can trigger fetchIfStale.
 */
package com.eldatia.share.proto.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.eldatia.share.proto.config.UserInfoStub;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import sg.bigo.common.CpuUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.link.ConnStatListener;
import sg.bigo.svcapi.util.RomUtil;

/**
 * Fetches the remote SDK configuration; a timed-out request is retried up to twice,
 * and a linkd connection refetches once the last fetch is 3 hours old.
 */

public final class SdkConfigManager implements ConnStatListener {
    /**
     * The preference file name, and the single key that holds the JSON text.
     */
    static String NAME = "sdk_config";
    static String KEY = "config";

    final Context context;
    final ServiceConfig client;
    final UserInfoStub configProvider;
    final ProtocolManager sender;
    /**
     * The elapsedRealtime of the last reply. 0 means no reply since construction, which forces a
     * fetch.
     */
    long lastFetchTime = 0;
    /**
     * Counts the timeouts in the current fetch round; fetchIfStale resets it and VoiceModeCallback
     * increments it.
     */
    int retryCount = 0;
    /**
     * Holds the latest config; each reply replaces it as a whole, and SettingManager.getSettings
     * copies it out.
     */
    final Map<Integer, Integer> configMap = new HashMap<Integer, Integer>();

    SdkConfigManager(Context context, ServiceConfig client, UserInfoStub configProvider, ProtocolManager sender) {
        this.context = context;
        this.client = client;
        this.configProvider = configProvider;
        this.sender = sender;
        // Restores the saved map before any fetch can replace it.
        loadConfig();
    }

    @Override
    public final void onLinkdConnStat(int stat) {
        // 2: connected
        if (stat == 2) {
            fetchIfStale();
        }
    }

    @Override
    public final void onLinkdConnCookieChanged(int stat, byte[] cookie) {
    }

    final void fetchIfStale() {
        // elapsedRealtime counts from boot and is not affected by wall-clock changes.
        final long now = SystemClock.elapsedRealtime();
        // 3 * 60 * 60 * 1000 = 10,800,000 ms, so a reply at 1,000,000 ms allows the next fetch
        // from 11,800,000 ms. Only replies set lastFetchTime, so after a round that times out the
        // next connect tries again.
        if (lastFetchTime == 0 || lastFetchTime + 3 * 60 * 60 * 1000 <= now) {
            // Resets the retry budget only for a fresh round; retries call fetchVoiceMode directly
            // and keep the count.
            retryCount = 0;
            fetchVoiceMode(Build.MODEL, CpuUtils.getCpuInfo(),
                    configProvider.getPendingKey(),
                    3);
        }
    }

    final void fetchVoiceMode(String phone, String cpu, String countryCode, int version) {
        GetAppVoiceModeReq req = new GetAppVoiceModeReq();
        req.appId = client.getAppId();
        // strInfo keys 1 to 7 hold model, ROM name, build incremental, brand, device, the
        // countryCode argument and CPU. Null values become empty strings, except phone, which is
        // stored as given.
        req.strInfo.put(1, phone);
        req.strInfo.put(2, RomUtil.getRomName() != null ? RomUtil.getRomName() : "");
        req.strInfo.put(3, Build.VERSION.INCREMENTAL != null ? Build.VERSION.INCREMENTAL : "");
        req.strInfo.put(4, Build.BRAND != null ? Build.BRAND : "");
        req.strInfo.put(5, Build.DEVICE != null ? Build.DEVICE : "");
        req.strInfo.put(6, countryCode != null ? countryCode : "");
        req.strInfo.put(7, cpu != null ? cpu : "");
        // intInfo key 1 carries the Android API level.
        req.intInfo.put(1, Build.VERSION.SDK_INT);
        req.version = version;

        LogDelegate.debug("SdkConfigManager", "fetchVoiceModeByPhone " + req.toString());
        // The callback keeps the same arguments so that a timeout can resend an identical request.
        sender.send(req, new VoiceModeCallback(this, phone, cpu, countryCode, version));
    }

    final void saveConfig() {
        try {
            // JSON keys and values are strings: an entry 1=2 is saved as {"1":"2"}, which
            // loadConfig parses back.
            Map<String, String> map = new HashMap<String, String>();
            for (Map.Entry<Integer, Integer> entry : configMap.entrySet()) {
                map.put(entry.getKey().toString(), entry.getValue().toString());
            }
            SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            JSONObject jsonObject = new JSONObject(map);
            String obj = jsonObject.toString();
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(KEY, obj);
            // apply writes asynchronously and does not report failure.
            edit.apply();
            LogDelegate.info("SdkConfigManager", "config saved size=" + configMap.size());
        } catch (Exception e) {
            LogDelegate.warnWithThrowable("SdkConfigManager", "save config", e);
        }
    }

    private void loadConfig() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        try {
            // With no saved value the default is "{}", so a first run loads an empty map.
            String value = sharedPreferences.getString(KEY, new JSONObject().toString());
            JSONObject jsonObject = new JSONObject(value);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The cast expects string values, which is how saveConfig writes them.
                String string = ((String) jsonObject.get(key)).toString();
                configMap.put(Integer.parseInt(key), Integer.parseInt(string));
            }
            LogDelegate.info("SdkConfigManager", "config load size=" + configMap.size());
        } catch (Exception e) {
            LogDelegate.warnWithThrowable("SdkConfigManager", "load config", e);
        }
    }
}

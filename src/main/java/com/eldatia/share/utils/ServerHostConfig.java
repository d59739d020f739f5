/*
 * Keeps server host settings in static state. init registers a receiver for
 * "action.fetch_server_hosts" and reapplies a cached host map to the stats SDK and the HTTP layer
 * when it was saved less than a day ago. fetchServerHosts requests new hosts through
 * ServerConfigLet.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import com.eldatia.share.proto.ServerConfigLet;
import sg.bigo.framework.service.http.core.HttpUrlHelper;
import sg.bigo.log.Logger;
import sg.bigo.sdk.blivestat.StatisSdk;

import java.util.Map;

public final class ServerHostConfig {
    /**
     * 600000 ms, ten minutes: the window in which a running fetch blocks another.
     */
    private static long fetchIntervalMs = 600000;
    static Context appContext = null;
    static long lastFetchTime = 0;
    static String cachedHosts = "";
    static boolean fetching = false;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(new ServerHostsReceiver(),
                        new IntentFilter("action.fetch_server_hosts"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(new ServerHostsReceiver(),
                        new IntentFilter("action.fetch_server_hosts"));
            }
            SharedPreferences pref = appContext.getSharedPreferences("m_svc_hosts", Context.MODE_PRIVATE);
            long ts = pref.getLong("ts", 0);
            if (ts != 0) {
                // Age is an absolute difference, so a saved time in the future also counts by its
                // distance; 86400000 ms is 24 hours.
                long age = Math.abs(System.currentTimeMillis() - ts);
                if (age < 86400000) {
                    cachedHosts = pref.getString("map", null);
                    StatisSdk.setBackupHostJson(cachedHosts);
                    HttpUrlHelper.applyServerHosts(cachedHosts);
                }
            }
        }
    }

    public static void fetchServerHosts(Map hosts) {
        // A call is skipped only while a fetch is running and less than fetchIntervalMs has passed
        // since lastFetchTime; example: uptime 400000 and lastFetchTime 100000 give 300000, under
        // 600000, so nothing is sent.
        if (!(fetching && Math.abs(SystemClock.uptimeMillis() - lastFetchTime) < fetchIntervalMs)) {
            fetching = true;
            Logger.info("SvrCfg", "fetchServerHosts " + hosts);
            ServerConfigLet.fetchInteractConfig(new int[]{0x11}, hosts, new ServerHostsCallback());
        }
    }
}

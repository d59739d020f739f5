/*
 * Handles the answer to a server-host fetch: success and error both clear the shared fetching flag
 * on ServerHostConfig, and success also stamps the fetch time. When the returned map holds a
 * non-empty host string and an app context is set, the string is saved with a wall-clock timestamp
 * in private preferences and broadcast inside the app's own package.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigListener;

import java.util.Map;

import sg.bigo.log.Logger;

/**
 * Takes the server hosts (config type 0x11) a fetch returned: keeps them with their time for the
 * next start, and hands them to every process through the "action.fetch_server_hosts" broadcast,
 * whose receiver applies them.
 */
final class ServerHostsCallback extends FetchServerConfigListener.Stub {

    @Override
    public void onConfigFetched(Map map) {
        // Cleared before any early return, so the flag is reset even when the result has no hosts
        // or no context is set.
        ServerHostConfig.fetching = false;
        // Uptime clock, unlike the wall-clock ts saved below, so the two times are not comparable.
        ServerHostConfig.lastFetchTime = SystemClock.uptimeMillis();
        String hosts = map == null ? null : (String) map.get(Integer.valueOf(0x11));
        Logger.info("SvrCfg", "server hosts fetched: " + hosts);
        if (TextUtils.isEmpty(hosts) || ServerHostConfig.appContext == null) {
            return;
        }
        ServerHostConfig.appContext.getSharedPreferences("m_svc_hosts", Context.MODE_PRIVATE).edit()
                .putLong("ts", System.currentTimeMillis())
                .putString("map", hosts)
                .apply();
        Intent intent = new Intent("action.fetch_server_hosts");
        intent.putExtra("server_hosts", hosts);
        // Limiting the broadcast to this package keeps other apps from receiving the host list.
        intent.setPackage(ServerHostConfig.appContext.getPackageName());
        ServerHostConfig.appContext.sendBroadcast(intent);
    }

    @Override
    public void onError(int errorCode) {
        ServerHostConfig.fetching = false;
        Logger.warn("SvrCfg", "fetch server hosts failed: " + errorCode);
    }
}

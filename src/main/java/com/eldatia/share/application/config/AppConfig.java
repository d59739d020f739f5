/*
 * Answers the logging framework's PrefsProvider queries from one lazily built singleton. Two fixed
 * name lists are handed back for exclusion and inclusion, the wifi-only switch mirrors the debug
 * notification flag, the user id is a fixed string, and preference lookups go to PrefsUtils by
 * base file name. Nothing here holds state, so the calls may come in any order.
 */
package com.eldatia.share.application.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eldatia.share.utils.DebugNotificationHelper;

import sg.bigo.common.PrefsUtils;
import sg.bigo.framework.log.PrefsProvider;

public final class AppConfig implements PrefsProvider {

    private AppConfig() { }

    public static AppConfig getInstance() {
        return AppConfigHolder.INSTANCE;
    }

    @Override
    public final String[] getExcludeFiles() {
        // A fresh array is built on every call, so a caller that changes it does not affect later
        // results.
        return new String[]{"block-thread-stack", "lorlator-net-lbs", "lorlator-net-linkd", "lorlator-net-tcp", "lorlator-net-udp", "lorlator-net-proxy", "SvrCfg", "lorlator-net-traffic", "EnsureSender", "Ftc_X", "Player_X", "BLiveStatisSDK", "like-link", "NetworkExtras_XLOG", "bigo-push", "xlog_http", "Wtx_X", "lorlator-cookie", "like-cfg", "SimplePuller", "BaseCacheVideoPuller", "HotPuller", "FollowVideoPuller", "UiAppLogger"};
    }

    @Override
    public final String[] getIncludeFiles() {
        return new String[]{"block-thread-stack", "lorlator-net-lbs", "lorlator-net-linkd", "lorlator-net-tcp", "lorlator-net-udp", "lorlator-net-proxy", "SvrCfg", "lorlator-net-traffic", "EnsureSender", "Ftc_X", "Player_X", "like-link", "NetworkExtras_XLOG", "bigo-push", "xlog_http", "Wtx_X", "like-cfg", "SimplePuller", "BaseCacheVideoPuller", "HotPuller", "FollowVideoPuller", "HttpLruTask","LocationUtils","UiAppLogger"};
    }

    @Override
    public final boolean isWifiOnly() {
        // Follows the global debug flag and reads it again on each call.
        return DebugNotificationHelper.debugEnabled;
    }

    @Override
    public final String getUserId() {
        return "instatus";
    }

    @Override
    public final SharedPreferences getPreferences(String baseFileName) {
        // A null or empty base name yields null instead of a preferences object.
        return TextUtils.isEmpty(baseFileName) ? null : PrefsUtils.getSharedPreferences(baseFileName);
    }

    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first touches this class, and
     * only once.
     */
    private static final class AppConfigHolder {
        static AppConfig INSTANCE = new AppConfig();
    }
}

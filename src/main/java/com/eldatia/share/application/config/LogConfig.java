/*
 * Gives the logging framework the current user id, a log upload URL, a session cookie, an on/off
 * switch and a start-up hook. When either RuntimeFlags switch is set, the id and cookie are
 * fetched from ConfigServiceProxy, and a failure there is logged and answered with 0 or null.
 * Otherwise a UserInfoStub built from the app context is kept in config and rebuilt for as long as
 * it reports no id or no cookie. init only stamps the given time into multi-process preferences.
 */
package com.eldatia.share.application.config;

import android.content.Context;

import com.eldatia.share.ServerConfig;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.config.UserInfoStub;
import com.eldatia.share.utils.DebugNotificationHelper;
import com.eldatia.share.utils.prefs.MultiprocessSharedPreferences;
import com.eldatia.share.utils.storage.RuntimeFlags;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

public final class LogConfig implements sg.bigo.framework.log.LogConfig {

    /**
     * Built lazily and shared by getAppId and getCookieBytes; either method may replace it.
     */
    private UserInfoStub config;

    private LogConfig() { }

    public static LogConfig getInstance() {
        return LogConfigHolder.INSTANCE;
    }

    @Override
    public final int getAppId() {
        if (RuntimeFlags.useLocalCache || RuntimeFlags.localOnly) {
            try {
                return ConfigServiceProxy.getUid();
            } catch (YYServiceUnboundException e) {
                LogDelegate.error("LogSender", e.getMessage());
            }
            // Reached only after the exception, so callers get 0 rather than an error.
            return 0;
        }
        // A uid of 0 counts as not loaded, so each call rebuilds the stub until it reports a real
        // id.
        if (config == null || config.getUid() == 0) {
            config = new UserInfoStub(AppContextHolder.getContext());
        }
        return config.getUid();
    }

    @Override
    public final String getBaseUrl() {
        // The run's HTTP base setting (ServerConfig) wins over the log host the code names.
        return ServerConfig.getHttpUrlFor("http://crash.example:8000/logs/upload_log.php?");
    }

    @Override
    public final byte[] getCookieBytes() {
        if (RuntimeFlags.useLocalCache || RuntimeFlags.localOnly) {
            try {
                return ConfigServiceProxy.getCookie();
            } catch (YYServiceUnboundException e) {
                LogDelegate.error("LogSender", e.getMessage());
            }
            return null;
        }
        // A null cookie likewise forces a rebuild on every call until one is present.
        if (config == null || config.getCookie() == null) {
            config = new UserInfoStub(AppContextHolder.getContext());
        }
        return config.getCookie();
    }

    @Override
    public final boolean isEnabled() {
        return DebugNotificationHelper.debugEnabled;
    }

    @Override
    public final synchronized void init(Context context, long currentTime) {
        // Stored under "last_jni_crash_time" in the "v_app_status" file; apply() writes it
        // asynchronously, and synchronized serializes concurrent init calls on this instance.
        MultiprocessSharedPreferences.getSharedPreferences(context, "v_app_status").edit().putLong("last_jni_crash_time", currentTime).apply();
    }

    private static final class LogConfigHolder {
        static LogConfig INSTANCE = new LogConfig();
    }
}

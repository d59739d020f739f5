// Stand-in for the unserved third-party stats SDK: settings kept per app key (enabled, mode, user id).
package com.yy.hiidostatis.config;

import java.util.HashMap;

public class StatisConfig {
    private static final HashMap<String, StatisConfig> CONFIGS = new HashMap<>();
    private final String appkey;
    private volatile boolean enabled = true;
    private volatile int mode;
    private volatile String userId;

    private StatisConfig(String appkey) {
        this.appkey = appkey;
    }

    public static synchronized StatisConfig getInstance(String appkey) {
        String key = appkey == null ? "" : appkey;
        StatisConfig config = CONFIGS.get(key);
        if (config == null) {
            config = new StatisConfig(key);
            CONFIGS.put(key, config);
        }
        return config;
    }

    public String getAppkey() {
        return this.appkey;
    }

    public String getSdkVer() {
        return "stand-in-1";
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

// Stand-in for the unserved third-party stats SDK: who is reporting (app id, app key, channel, version).
package com.yy.hiidostatis.api;

public class StatisOption {
    private String appId;
    private String appkey;
    private String from;
    private String ver;

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppkey() {
        return this.appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getFrom() {
        return this.from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getVer() {
        return this.ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}

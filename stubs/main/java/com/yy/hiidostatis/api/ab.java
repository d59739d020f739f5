// Stand-in for the unserved third-party stats SDK: the short spelling the app's callers use for
// StatisOption; y sets the app id, z the app key, x the version, w the channel ("from").
package com.yy.hiidostatis.api;

public class ab extends StatisOption {
    public void y(String appId) {
        setAppId(appId);
    }

    public void z(String appkey) {
        setAppkey(appkey);
    }

    public void x(String ver) {
        setVer(ver);
    }

    public void w(String from) {
        setFrom(from);
    }
}

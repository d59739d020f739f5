/*
 * Implements the SDK's ServiceConfig by reading and writing the account state held in a
 * UserInfoStub, mostly the fields of its SDKUserData. Setters change those fields in memory until
 * saveData calls SDKUserData.save. setNetworkEnabled is different: it goes through
 * UserInfoStub.setPending, which saves on its own. The cookie setters also push the visitor-cookie
 * state to EnvClient. getLocalInterval derives a clock from the login timestamps stored by
 * setLoginTs and setLoginClientTs.
 */
package com.eldatia.share.proto.config;

import android.content.Context;
import android.os.SystemClock;

import com.eldatia.share.utils.storage.EnvClient;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.Settings2;
import sg.bigo.svcapi.proxy.LbsAddressStore;

/**
 * Adapts UserInfoStub to the SDK's ServiceConfig. Most setters only change memory, so saveData
 * must be called to persist them; setUid and setVisitorUid also write the uid to preferences at
 * once.
 */
public final class ConfigWrapper implements ServiceConfig {
    /**
     * Used for the uid preferences and for the EnvClient updates.
     */
    private Context context;
    private UserInfoStub userInfo;
    /**
     * One holder per wrapper, created here; getSettings2 returns this same instance on every call.
     */
    private final ConfigPairHolder cookieHolder;

    public ConfigWrapper(Context context, UserInfoStub userInfoStub) {
        this.context = context;
        this.userInfo = userInfoStub;
        this.cookieHolder = new ConfigPairHolder();
    }

    @Override
    public final int getAppId() {return this.userInfo.getAppId();}

    @Override
    public final void setAppId(int appId) {this.userInfo.getSdkUserData().appId = appId;}

    @Override
    public final int getUid() {return this.userInfo.getUid();}

    @Override
    public final int getVisitorUid() {return this.userInfo.getVisitorUid();}

    @Override
    public final void setUid(int uid) {
        this.userInfo.getSdkUserData().uid = uid;
        this.context.getSharedPreferences("pref_config_wrapper", Context
                .MODE_PRIVATE).edit().putInt("pref_key_uid", uid).apply();
    }

    @Override
    public final void setVisitorUid(int visitorUid) {
        this.userInfo.getSdkUserData().visitorUid = visitorUid;
        // Writes the same key as setUid, with the uid that getUid gives: the visitor uid only
        // while no account uid is set.
        this.context.getSharedPreferences("pref_config_wrapper", Context
                .MODE_PRIVATE).edit().putInt("pref_key_uid", getUid()).apply();
    }

    @Override
    public final void setShortId(int shortId) {this.userInfo.getSdkUserData().shortId = shortId;}

    @Override
    public final void setExtInfo(String extInfo) {this.userInfo.getSdkUserData().extInfo = extInfo;}

    @Override
    public final byte[] getCookie() {return this.userInfo.getCookie();}

    @Override
    public final void setCookie(byte[] cookie) {
        this.userInfo.getSdkUserData().cookie = cookie;
        // Updated after the cookie is stored because hasVisitorCookie checks the cookie that
        // getCookie now picks, and a non-empty account cookie takes precedence over the visitor
        // cookie.
        EnvClient.updateVisitor(this.context, this.userInfo.hasVisitorCookie());
        // Logs only the length, or null, and never the cookie bytes.
        Logger.info("lorlator-cookie", "ConfigWrapper.setCookie:" + (cookie == null ? "null" : Integer.valueOf(cookie.length)));
    }

    @Override
    public final void setVisitorCookie(byte[] visitorCookie) {
        this.userInfo.getSdkUserData().visitorCookie = visitorCookie;
        EnvClient.updateVisitor(this.context, this.userInfo.hasVisitorCookie());
    }

    /**
     * True when the cookie getCookie would hand out is the visitor cookie, as decided by
     * UserInfoStub.hasVisitorCookie. It is not simply a check that some cookie exists.
     */
    @Override
    public final boolean isCookieAvailable() {return this.userInfo.hasVisitorCookie();}

    /**
     * Leaves both cookie arrays in place; it only clears isVisitorServiceValid, which is the value
     * isReconnectAvailable returns.
     */
    @Override
    public final void cleanCookie() {this.userInfo.getSdkUserData().isVisitorServiceValid = false;}

    @Override
    public final boolean isReconnectAvailable() {return this.userInfo.getSdkUserData().isVisitorServiceValid;}

    @Override
    public final void setToken(byte[] token) {this.userInfo.getSdkUserData().token = token;}

    /**
     * The version maps to SDKUserData.name, the same field UserInfoStub.setName writes.
     */
    @Override
    public final String getVersion() {return this.userInfo.getName();}

    @Override
    public final void setVersion(String name) {this.userInfo.getSdkUserData().name = name;}

    @Override
    public final void setStatus(byte status) {this.userInfo.getSdkUserData().status = status;}

    /**
     * Reports the channel string from ChannelUtils, through UserInfoStub.getNetworkType.
     */
    @Override
    public final String getLang() {return this.userInfo.getNetworkType();}

    @Override
    public final int getClientIp() {return this.userInfo.getClientIp();}

    @Override
    public final void setClientIp(int clientIp) {this.userInfo.getSdkUserData().clientIp = clientIp;}

    @Override
    public final void setLoginTs(int loginTS) {this.userInfo.getSdkUserData().loginTS = loginTS;}

    /**
     * loginClientTS is stored, but getLocalInterval reads only loginTS and
     * loginClientElapsedMillies.
     */
    @Override
    public final void setLoginClientTs(int loginClientTS, long loginClientElapsedMillies) {
        this.userInfo.getSdkUserData().loginClientTS = loginClientTS;
        this.userInfo.getSdkUserData().loginClientElapsedMillies = loginClientElapsedMillies;
    }

    @Override
    public final long getLocalInterval() {
        // Without both a positive server login time and a positive elapsed-clock mark, this falls
        // back to the device wall clock in milliseconds.
        if (this.userInfo.getSdkUserData().loginTS <= 0 || this.userInfo.getSdkUserData().loginClientElapsedMillies <= 0) {
            return System.currentTimeMillis();
        }
        // Adds the time elapsed on the monotonic clock since login to the server login time,
        // converted from seconds to milliseconds. The long cast comes before the multiplication,
        // so a seconds value near 1,700,000,000 does not overflow int. Example: loginTS 1000, mark
        // 5000 ms and elapsedRealtime 8000 ms give 1,000,000 + 8000 - 5000 = 1,003,000.
        return (((long) this.userInfo.getSdkUserData().loginTS) * 1000) + SystemClock.elapsedRealtime() - this
                .userInfo.getSdkUserData().loginClientElapsedMillies;
    }

    @Override
    public final void saveData() {this.userInfo.getSdkUserData().save();}

    /**
     * Returns the stub's NetworkData instance as the SDK's LbsAddressStore.
     */
    @Override
    public final LbsAddressStore getPolicy() {return this.userInfo.getNetworkData();}

    @Override
    public final Settings2 getSettings2() {return this.cookieHolder;}

    @Override
    public final void onAccountChanged() {
        LogDelegate.error("lorlator-app", "onAccountChanged");
        // Clears the stored account data and broadcasts the user change; see UserInfoStub.logout.
        this.userInfo.logout();
    }

    /**
     * The network-enabled state is the pending flag in SDKUserData. setPending saves whenever the
     * value changes, so this needs no saveData call.
     */
    @Override
    public final void setNetworkEnabled(boolean enabled) {this.userInfo.setPending(enabled);}

    @Override
    public final boolean isNetworkEnabled() {return this.userInfo.isPending();}
}

/*
 * Contract for the per-account session settings the service reads and writes. It covers the app
 * id, uid and visitor uid, cookies and token, version and language, client ip and login
 * timestamps, the LBS address store, Settings2, and a network enable switch.
 */
package sg.bigo.svcapi;

import sg.bigo.svcapi.proxy.LbsAddressStore;

public interface ServiceConfig {
    int getAppId();

    void setAppId(int appId);

    int getUid();

    int getVisitorUid();

    void setUid(int uid);

    void setVisitorUid(int visitorUid);

    void setShortId(int shortId);

    void setExtInfo(String extInfo);

    byte[] getCookie();

    void setCookie(byte[] cookie);

    void setVisitorCookie(byte[] visitorCookie);

    boolean isCookieAvailable();

    void cleanCookie();

    boolean isReconnectAvailable();

    void setToken(byte[] token);

    String getVersion();

    void setVersion(String name);

    void setStatus(byte status);

    String getLang();

    int getClientIp();

    void setClientIp(int clientIp);

    void setLoginTs(int loginTS);

    /**
     * Takes both a login client timestamp and an elapsed-millis reading.
     */
    void setLoginClientTs(int loginClientTS, long loginClientElapsedMillies);

    long getLocalInterval();

    void saveData();

    LbsAddressStore getPolicy();

    Settings2 getSettings2();

    void onAccountChanged();

    void setNetworkEnabled(boolean enabled);

    boolean isNetworkEnabled();
}

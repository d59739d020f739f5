package sg.bigo.svcapi;

import sg.bigo.svcapi.proxy.LbsAddressStore;

/**
 * Connection and session settings shared by the service layer.
 */
public interface ServiceConfig {
    void clear();

    LbsAddressStore getPolicy();

    int getRetryTimes();

    Settings2 getSettings();

    int getTimeout();

    boolean isConnected();

    boolean isLoggedIn();

    boolean isReady();

    String getAppKey();

    void setAppKey(String appKey);

    void setEnabled(boolean enabled);

    void release();

    void setMark(byte mark);

    void setNetworkType(int networkType);

    void setTimeout(int timeout);

    void setRetryTimes(int retryTimes);

    int getFlags();

    void setFlags(int flags);

    void setKey(byte[] key);

    void setSignature(byte[] signature);

    void stop();

    void setPort(int port);

    void setSendMode(int sendMode);

    int getRetryCount();

    long getInterval();

    void setAccount(String account);

    String getDeviceId();

    byte[] getPayload();

    void setPayload(byte[] payload);

    /**
     * The session value is stored together with its type.
     */
    void setSession(int type, long session);
}

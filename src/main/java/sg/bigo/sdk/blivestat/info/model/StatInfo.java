/*
 * Abstract source of device and user fields for statistics. Subclasses must supply the six
 * abstract getters. The remaining getters default to 0, an empty string or null, and are
 * overridden only where a real value exists.
 */
package sg.bigo.sdk.blivestat.info.model;

import java.util.Map;

public abstract class StatInfo {

    public abstract String getCountryCode();

    public abstract String getAdvertisingId();

    public abstract int getUid();

    public abstract String getMac();

    public abstract String getHdid();

    public abstract String getDeviceId();

    /**
     * 未设置时值为0
     */
    public int getLatitude() {
        return 0;
    }

    /**
     * 未设置时值为0
     */
    public int getLongitude() {
        return 0;
    }

    public String getVersion() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    /**
     * 未设置时值为0
     */
    public long getTimestamp() {
        return 0;
    }

    public String getAppsflyerId() {
        return "";
    }

    /**
     * 未设置时值为空字符串
     */
    public String getChannel() {
        return "";
    }

    /**
     * Returns null unless overridden, so callers must check before iterating.
     */
    public Map<String, String> getExtras() {
        return null;
    }
}

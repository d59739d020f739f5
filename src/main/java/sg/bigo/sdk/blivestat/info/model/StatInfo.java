package sg.bigo.sdk.blivestat.info.model;

import java.util.Map;

/**
 * Base for a reported statistics event. Subclasses must supply the six identity fields; the other
 * getters have neutral defaults to override when needed.
 */
public abstract class StatInfo {

    public abstract String getAppKey();

    public abstract String getEventName();

    public abstract int getEventType();

    public abstract String getSessionId();

    public abstract String getDeviceId();

    public abstract String getReportUrl();

    /**
     * 未设置时值为0
     */
    public int getOperatorCode() {
        return 0;
    }

    /**
     * 未设置时值为0
     */
    public int getErrorCode() {
        return 0;
    }

    public String getUserAgent() {
        return "";
    }

    public String getDeviceModel() {
        return "";
    }

    /**
     * 未设置时值为0
     */
    public long getTimestamp() {
        return 0;
    }

    public String getChannel() {
        return "";
    }

    /**
     * 未设置时值为空字符串
     */
    public String getRegion() {
        return "";
    }

    /**
     * Returns null by default, so callers must handle a missing extras map.
     */
    public Map<String, String> getExtras() {
        return null;
    }
}

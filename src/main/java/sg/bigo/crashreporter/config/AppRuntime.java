/*
 * Holds process-wide crash-reporter settings in one lazily created instance. String and integer
 * settings live in an ordered map where the first value stored for a key wins. The static getters
 * return "" or 0 when a key is absent. The header source, callback, OkHttpClient and timestamp are
 * plain fields set and read through their accessors.
 */
package sg.bigo.crashreporter.config;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class AppRuntime {
    /**
     * The JVM creates the instance only when Holder is first touched, which is the first
     * getInstance() call.
     */
    private static final class Holder {
        static AppRuntime instance = new AppRuntime();
    }

    public interface HeaderSource {
        Map<String, String> getHeaders(int type);
    }

    public interface ReportCallback {
    }

    public static AppRuntime getInstance() {
        return Holder.instance;
    }

    private Map<String, Object> extras = new LinkedHashMap();
    private HeaderSource headerSource;
    private AppRuntime.ReportCallback callback;
    private OkHttpClient client;
    private long timestamp;
    public static final String[] KEYS_SDK = new String[]{"USER_AGENT", "APP_ID", "UPLOAD_URL_PREFIX", "SDK_VERSION"};
    public static final String[] KEYS_BUGLY = new String[]{"USER_AGENT", "APP_ID", "UPLOAD_URL_PREFIX", "BUGLY_APP_ID"};

    private AppRuntime() {
    }

    public final HeaderSource getHeaderSource() {
        return this.headerSource;
    }

    /**
     * A key stored with a null value also counts as missing, because getExtra returns null for it.
     */
    public static boolean isMissing(String key) {
        Object extra = getInstance().getExtra(key);
        return extra == null;
    }

    public static String getUserAgent() {
        return isMissing("USER_AGENT")?"":(String)getInstance().getExtra("USER_AGENT");
    }

    public static String getSdkVersion() {
        return isMissing("SDK_VERSION")?"":(String)getInstance().getExtra("SDK_VERSION");
    }

    public static int getAppId() {
        // Example: setExtraIfAbsent("APP_ID", 5) followed by setExtraIfAbsent("APP_ID", 7) makes
        // this return 5. A stored value that is not an Integer throws ClassCastException.
        return isMissing("APP_ID")?0:((Integer)getInstance().getExtra("APP_ID")).intValue();
    }

    public static String getUploadUrlPrefix() {
        return isMissing("UPLOAD_URL_PREFIX")?"":(String)getInstance().getExtra("UPLOAD_URL_PREFIX");
    }

    /**
     * The first write for a key wins and later calls for that key are ignored, so a value cannot
     * be overwritten through this method.
     */
    public final void setExtraIfAbsent(String key, Object value) {
        if(!this.extras.containsKey(key)) {
            this.extras.put(key, value);
        }

    }

    private Object getExtra(String key) {
        return this.extras.containsKey(key)?this.extras.get(key):null;
    }

    public final void setHeaderSource(HeaderSource headerSource) {
        this.headerSource = headerSource;
    }

    public final void setCallback(AppRuntime.ReportCallback callback) {
        this.callback = callback;
    }

    public final AppRuntime.ReportCallback getCallback() {
        return this.callback;
    }

    public final void setClient(OkHttpClient client) {
        this.client = client;
    }

    public final OkHttpClient getClient() {
        return this.client;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

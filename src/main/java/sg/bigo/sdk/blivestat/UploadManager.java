/*
 * Holds static state: a disable switch, the current session id and an advertising id. It forwards
 * events to the StatUploader singleton unless disabled.
 */
package sg.bigo.sdk.blivestat;

import java.security.MessageDigest;
import java.util.UUID;

import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.log.Log2;
import sg.bigo.sdk.blivestat.util.DebugLog;

/**
 * report general event ~~~
 */
public final class UploadManager {
    public static boolean disabled = false;
    private static String sessionId = null;
    private static String advertisingId = null;


    /**
     * The session id is the first 20 hex digits of an MD5 digest of a random UUID. Each byte
     * becomes two lowercase hex digits by adding 0x100 and dropping the leading 1; for example,
     * 0x0a gives "10a", then "0a". On any exception the previous session id stays in place.
     */
    static void generateSession() {
        try {
            String uuid = UUID.randomUUID().toString();
            byte[] md5ed = MessageDigest.getInstance("MD5").digest(uuid.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            if (md5ed != null) {
                for (int i = 0; i < md5ed.length; i++) {
                    builder.append(Integer.toString((md5ed[i] & 0xff) + 0x100, 16).substring(1));
                }
            }
            // limit length to 20
            sessionId = builder.toString().substring(0, 20);
            Log2.debug("UploadApi", "generate new session:%s" + sessionId);
        } catch (Exception e) {
            Log2.error("UploadApi", "generateSession exception:" + e);
        }
    }

    static void clearSession() {
        sessionId = null;
    }

    public static String getSession() {
        return sessionId;
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    public static void setAdvertisingId(String id) {
        advertisingId = id;
    }

    /**
     * When disabled, the event is dropped with only a debug log. Otherwise the immediately flag is
     * passed to enqueueInfo unchanged.
     */
    static void reportEvent(BaseStaticsInfo event, boolean immediately) {
        if (disabled) {
            DebugLog.logDebug("UploadApi reportEvent but disabled");
        } else {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebug("ReportEvent -> " + event.getClass().getSimpleName() + ", " + event);
            }
            StatUploader.getInstance().enqueueInfo(event, immediately);
        }
    }
}

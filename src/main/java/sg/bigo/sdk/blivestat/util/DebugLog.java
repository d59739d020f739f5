/*
 * Gates debug logging behind a process-wide static flag that starts off; once enabled, messages go
 * to Log2 under one fixed tag.
 */
package sg.bigo.sdk.blivestat.util;

import sg.bigo.sdk.blivestat.log.Log2;

public final class DebugLog {

    private static boolean enabled = false;

    public static void setDebugEnabled(boolean debugEnabled) {
        enabled = debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static void logDebug(String content) {
        if (enabled) {
            Log2.debug("BLiveStatisSDK", content);
        }
    }
}

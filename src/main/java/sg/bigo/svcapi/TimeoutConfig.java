/*
 * Static table of network timeouts, keyed by the current networkType. setTimeoutConfigs loads
 * optional per-network overrides, and getTimeout uses an override when it is positive, or
 * otherwise a built-in default, capped at five minutes. Send and receive timeouts are fixed per
 * network type and ignore overrides. All state is static and unsynchronized.
 */
package sg.bigo.svcapi;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import sg.bigo.log.LogDelegate;

public final class TimeoutConfig {
    /**
     * 300000 ms; getTimeout never returns more than this.
     */
    private static final int DEFAULT_TIMEOUT = ((int) TimeUnit.MINUTES.toMillis(5));
    /**
     * Starts at 3, so before any setNetworkType call the 3G values apply.
     */
    private static int networkType = 3;
    private static int timeout2G = 0;
    private static int timeout3G = 0;
    private static int timeout4G = 0;
    private static int timeoutWifi = 0;

    public static void setTimeoutConfigs(Map<String, Integer> timeouts) {
        LogDelegate.debug("YYTimeouts", "setTimeoutConfigs=" + timeouts);
        // Clears all overrides first, so networks missing from the new map revert to defaults, and
        // a null or empty map clears everything.
        timeout2G = 0;
        timeout3G = 0;
        timeout4G = 0;
        timeoutWifi = 0;
        // Keys are matched case-insensitively and unknown keys are ignored. Any exception stops
        // loading and keeps the overrides read so far.
        try {
            if (timeouts != null && !timeouts.isEmpty()) {
                for (Map.Entry<String, Integer> entry : timeouts.entrySet()) {
                    if ("2G".equalsIgnoreCase(entry.getKey())) {
                        timeout2G = parseTimeout(entry.getValue());
                    } else if ("3G".equalsIgnoreCase(entry.getKey())) {
                        timeout3G = parseTimeout(entry.getValue());
                    } else if ("4G".equalsIgnoreCase(entry.getKey())) {
                        timeout4G = parseTimeout(entry.getValue());
                    } else if ("WIFI".equalsIgnoreCase(entry.getKey())) {
                        timeoutWifi = parseTimeout(entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null value fails instanceof and gives 0, which getTimeout treats as unset.
     */
    private static int parseTimeout(Integer num) {
        if (num instanceof Integer) {
            return num.intValue();
        }
        return 0;
    }

    public static void setNetworkType(int networkType) {
        LogDelegate.debug("YYTimeouts", "setNetworkType=" + networkType);
        TimeoutConfig.networkType = networkType;
    }

    /**
     * Type 2 gives 25000, type 3 gives 20000, and every other type gives 8000.
     */
    public static int getSendTimeout() {
        if (networkType == 2) {
            return 25000;
        }
        if (networkType == 3) {
            return 20000;
        }
        return 8000;
    }

    /**
     * Type 2 gives 20000, type 3 gives 15000, and every other type gives 10000.
     */
    public static int getReceiveTimeout() {
        if (networkType == 2) {
            return 20000;
        }
        if (networkType == 3) {
            return 15000;
        }
        return 10000;
    }

    /**
     * Receivers get getReceiveTimeout and ignore overrides. Senders reuse link_speed to hold the
     * chosen millisecond value. Example: type 2 with timeout2G 400000 gives min(300000, 400000) =
     * 300000, while timeout2G 0 gives 20000.
     */
    public static int getTimeout(boolean isReceiver) {
        if (isReceiver) {
            return getReceiveTimeout();
        }
        int link_speed = networkType;
        if (link_speed == 2) {
            if (timeout2G <= 0) {
                link_speed = 20000;
            } else {
                link_speed = timeout2G;
            }
            return Math.min(DEFAULT_TIMEOUT, link_speed);
        } else if (link_speed == 3) {
            if (timeout3G <= 0) {
                link_speed = 15000;
            } else {
                link_speed = timeout3G;
            }
            return Math.min(DEFAULT_TIMEOUT, link_speed);
        } else if (link_speed == 4) {
            if (timeout4G <= 0) {
                link_speed = 10000;
            } else {
                link_speed = timeout4G;
            }
            return Math.min(DEFAULT_TIMEOUT, link_speed);
        } else {
            // Covers wifi and every type other than 2, 3 and 4, such as 0 or 1.
            if (timeoutWifi <= 0) {
                link_speed = 10000;
            } else {
                link_speed = timeoutWifi;
            }
            return Math.min(DEFAULT_TIMEOUT, link_speed);
        }
    }
}

/*
 * Reports a click as too frequent when it comes under 500 ms after the last accepted one; only
 * accepted clicks move the shared timestamp.
 */
package com.eldatia.share.utils;

public final class ClickThrottle {
    private static long lastTime = 0;
    
    public static boolean isTooFrequent() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastTime;
        boolean tooFrequent = elapsed < 500;
        if (elapsed > 500) {
            lastTime = now;
        }
        return tooFrequent;
    }
}

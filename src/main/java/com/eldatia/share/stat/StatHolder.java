/*
 * Lazily created singleton with no state; getInstance builds it on the first call without
 * synchronization.
 */
package com.eldatia.share.stat;

public final class StatHolder {
    private static StatHolder instance;

    public static StatHolder getInstance() {
        if (null==instance) {
            instance = new StatHolder();
        }
        return instance;
    }
}

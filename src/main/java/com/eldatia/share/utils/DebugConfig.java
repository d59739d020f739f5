package com.eldatia.share.utils;

/**
 * The debug switch of the settings page: while on, the app logs and shows its debug details.
 */
public final class DebugConfig {

    /**
     * Volatile so a change made on one thread is seen on all others.
     */
    public static volatile boolean debugEnabled = false;

    private DebugConfig() {
    }
}

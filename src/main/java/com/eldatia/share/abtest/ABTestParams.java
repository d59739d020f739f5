package com.eldatia.share.abtest;

import java.util.HashMap;
import java.util.Map;

/**
 * The experiment flags ("abflags...") the server sends with the video lists; later ones replace
 * earlier ones of the same name.
 */
public final class ABTestParams {

    private static final ABTestParams sInstance = new ABTestParams();

    private final Map<String, String> mFlags = new HashMap<>();

    private ABTestParams() {
    }

    public static ABTestParams getInstance() {
        return sInstance;
    }

    public synchronized void updateFlags(Map<String, String> flags) {
        // Flags missing from the new map keep their old values. A null map throws
        // NullPointerException.
        mFlags.putAll(flags);
    }
}

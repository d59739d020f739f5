package com.eldatia.share.utils.storage;

public final class RuntimeFlags {

    /**
     * When true, values are read directly in this process instead of through EnvProvider.
     */
    public static boolean useLocalCache = false;

    /**
     * Holds a value only.
     */
    public static boolean localOnly = false;


    /**
     * Overrides the locale's country when not empty.
     */
    public static String countryOverride = "";
    /**
     * Held in this process only and not persisted.
     */
    private static boolean overrideFlag = false;
    public static void setOverrideFlag(boolean flag) {
        overrideFlag = flag;
    }
    public static boolean getOverrideFlag() {
        return overrideFlag;
    }

}

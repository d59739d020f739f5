package com.lorlator.mobile.build;

/**
 * Version of the player SDK built into the app: its version number, source revision and build
 * time, and whether it is an official build. The player hands these to its native side at create,
 * and the app reports the version with its statistics and crash reports.
 */
public final class BuildInfo {

    /** Official (release) build of the SDK; passed to the native side with the version. */
    public static final boolean buildTag = true;

    /**
     * Returned by getVersion; the app reports it with statistics and crash reports.
     */
    private static final int VERSION = 10300;
    private static final String REVISION = "10300";
    private static final String BUILD_TIME = "2019-03-22 00:00:00";

    /**
     * Holds only static values, so it is never instantiated.
     */
    private BuildInfo() {
    }

    public static int getVersion() {
        return VERSION;
    }

    /** Source revision of the build; it also names the marker of unpacked native libraries. */
    public static String getRevision() {
        return REVISION;
    }

    public static String getBuildTime() {
        return BUILD_TIME;
    }
}

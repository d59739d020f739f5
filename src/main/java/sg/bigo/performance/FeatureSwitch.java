package sg.bigo.performance;

/**
 * Switches of the performance monitors, set by the app before Performance.Builder.start().
 */
public final class FeatureSwitch {
    /**
     * 1 detects only, 2 reports only, 3 detects and reports; any other value does neither.
     */
    public static int mode = 2;

    /**
     * Boot monitor switch.
     */
    public static boolean enabled = true;

    /**
     * Like the other fields, a plain static read without locking, so it is set before start.
     */
    public static boolean leakMonitorEnabled = true;

    public static boolean uiBlockEnabled = true;

    /**
     * UI blocks shorter than this, in ms, are not reported.
     */
    public static long blockThreshold = 1000L;

    /**
     * When true, the analyse flag survives the last activity being destroyed.
     */
    public static boolean keepAnalyse = false;

    /**
     * Mode works as two bits: detect is on for 1 and 3, report for 2 and 3.
     */
    public static boolean isDetectEnabled() {
        return mode == 1 || mode == 3;
    }

    public static boolean isReportEnabled() {
        return mode == 2 || mode == 3;
    }

    public static boolean keepAnalyseFlag() {
        return keepAnalyse;
    }
}

/*
 * Process-wide static switches for reporting, with a numeric mode that the three helpers test.
 */
package sg.bigo.crashreporter.config;

public final class ReportConfig {
    public static boolean enabled = true;
    public static boolean debug = false;

    /**
     * Any value other than 1, 2 or 3 makes all three isMode checks return false.
     */
    public static int mode = 2;

    public static boolean isMode2() {
        return mode == 2;
    }

    public static boolean isMode1() {
        return mode == 1;
    }

    public static boolean isMode3() {
        return mode == 3;
    }
}

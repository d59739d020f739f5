/*
 * Holds the event message URIs and a report interval as mutable statics. Each URI is its type
 * shifted left 8 bits with 1 in the low byte; for example, INSTALL_URI is (1000 << 8) | 1 =
 * 256001.
 */
package sg.bigo.sdk.blivestat.base.event;

public final class EventCodes {
    public static int REPORT_INTERVAL = 60;
    private static int INSTALL_TYPE = 1000;
    private static int REGISTER_TYPE = 1001;
    private static int LOGIN_TYPE = 1002;
    private static int DAILY_REPORT_TYPE = 1003;
    private static int COMMON_STATS_TYPE = 1051;
    public static int INSTALL_URI = (INSTALL_TYPE << 8) | 1;
    public static int REGISTER_URI = (REGISTER_TYPE << 8) | 1;
    public static int LOGIN_URI = (LOGIN_TYPE << 8) | 1;
    public static int DAILY_REPORT_URI = (DAILY_REPORT_TYPE << 8) | 1;
    public static int COMMON_STATS_URI = (COMMON_STATS_TYPE << 8) | 1;
    /**
     * Sets REPORT_INTERVAL to 70 for every user of the static field.
     */
    public static void resetReportInterval(){
        REPORT_INTERVAL = 70;
    }
}

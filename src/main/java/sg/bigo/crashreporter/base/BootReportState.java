/*
 * Shares a volatile flag that BootStatReporter sets after sending the boot event, and installs
 * that reporter on the held Application.
 */
package sg.bigo.crashreporter.base;

public final class BootReportState {
    static volatile boolean bootReported = false;

    public static void registerBootReporter() {
        AppContextHolder.registerCallbacks(new BootStatReporter());
    }

    /**
     * Is the 050101999 boot event reported ?
     */
    public static boolean isBootReported() {
        return bootReported;
    }
}

package sg.bigo.framework.crash;

import sg.bigo.crashreporter.CrashReporter;
import sg.bigo.crashreporter.config.AppRuntime;
import sg.bigo.crashreporter.info.NativeCrashInfo;
import sg.bigo.sdk.breakpad.Breakpad;

final class BreakpadCallback implements Breakpad.BreakListener {

    final AppRuntime.ReportCallback infoProvider;
    final AppRuntime.HeaderSource extraProvider;

    BreakpadCallback(AppRuntime.ReportCallback infoProvider, AppRuntime.HeaderSource extraProvider) {
        this.infoProvider = infoProvider;
        this.extraProvider = extraProvider;
    }

    /**
     * Called with the name breakpad reports for the crash, kept as the crash thread name;
     * infoProvider is stored but not used here.
     */
    @Override
    public final void onBreak2(String path) {
        NativeCrashInfo report = new NativeCrashInfo();
        report.threadName = path;
        if (extraProvider != null) {
            // Native crashes request extra with 2, unlike the 0 used for Java crashes.
            report.extras = extraProvider.getHeaders(2);
        }
        CrashReporter.reportCrash(report);
    }
}

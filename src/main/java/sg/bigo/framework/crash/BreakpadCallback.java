package sg.bigo.framework.crash;

import sg.bigo.crashreporter.CrashDispatcher;
import sg.bigo.crashreporter.config.AppRuntime;
import sg.bigo.crashreporter.report.NativeCrashReport;
import sg.bigo.sdk.breakpad.Breakpad;

final class BreakpadCallback implements Breakpad.BreakListener {

    final AppRuntime.InfoProvider infoProvider;
    final AppRuntime.ExtraProvider extraProvider;

    BreakpadCallback(AppRuntime.InfoProvider iProvider, AppRuntime.ExtraProvider eProvider) {
        infoProvider = iProvider;
        extraProvider = eProvider;
    }

    /**
     * Called with the path of the native crash dump; infoProvider is stored but not used here.
     */
    @Override
    public final void onBreak2(String path) {
        NativeCrashReport report = new NativeCrashReport();
        report.dumpPath = path;
        if (extraProvider != null) {
            // Native crashes request extra with 2, unlike the 0 used for Java crashes.
            report.extra = extraProvider.getExtra(2);
        }
        CrashDispatcher.reportCrash(report);
    }
}

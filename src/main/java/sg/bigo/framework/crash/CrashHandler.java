package sg.bigo.framework.crash;

import sg.bigo.crashreporter.CrashDispatcher;
import sg.bigo.crashreporter.config.AppRuntime;
import sg.bigo.crashreporter.report.JavaCrashReport;

/**
 * 统一上报Java Crash
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {

    final AppRuntime.ExtraProvider extraProvider;

    /**
     * Construct a CrashHandler
     */
    CrashHandler(AppRuntime.ExtraProvider provider) {
        extraProvider = provider;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // Reports the crash for the thread that died; ChainedExceptionHandler then passes it on to
        // the previous default.
        JavaCrashReport crash = new JavaCrashReport();
        crash.thread = t;
        crash.throwable = e;
        if (extraProvider != null) {
            // Extra for Java crashes is requested with 0; native crashes use 2.
            crash.extra = extraProvider.getExtra(0);
        }
        CrashDispatcher.reportCrash(crash);
    }
}

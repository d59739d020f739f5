/*
 * An uncaught-exception handler that packs the thread, the exception and, when a header source was
 * given, its headers for kind 0 into a JavaCrashInfo. It passes that to the crashreporter
 * library's reportCrash and calls no other handler itself.
 */
package sg.bigo.framework.crash;

import sg.bigo.crashreporter.CrashReporter;
import sg.bigo.crashreporter.config.AppRuntime;
import sg.bigo.crashreporter.info.JavaCrashInfo;

/**
 * 统一上报Java Crash
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {

    final AppRuntime.HeaderSource extraProvider;

    /**
     * Construct a CrashHandler
     */
    CrashHandler(AppRuntime.HeaderSource provider) {
        extraProvider = provider;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        JavaCrashInfo crash = new JavaCrashInfo();
        crash.thread = t;
        crash.exception = e;
        if (extraProvider != null) {
            crash.extras = extraProvider.getHeaders(0);
        }
        CrashReporter.reportCrash(crash);
    }
}

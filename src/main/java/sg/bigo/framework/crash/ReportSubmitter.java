package sg.bigo.framework.crash;

import sg.bigo.crashreporter.CrashReporter;
import sg.bigo.crashreporter.info.JavaCrashInfo;

final class ReportSubmitter implements Runnable {

    final JavaCrashInfo report;

    ReportSubmitter(JavaCrashInfo report) {
        this.report = report;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Run as a background task so caught exceptions are dispatched off the caller's thread.
        CrashReporter.reportCrash(this.report);
    }
}

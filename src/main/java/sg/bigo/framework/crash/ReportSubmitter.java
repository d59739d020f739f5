package sg.bigo.framework.crash;

import sg.bigo.crashreporter.CrashDispatcher;
import sg.bigo.crashreporter.report.JavaCrashReport;

final class ReportSubmitter implements Runnable {

    final JavaCrashReport report;

    ReportSubmitter(JavaCrashReport report) {
        this.report = report;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Run on ReportExecutor so caught exceptions are dispatched off the caller's thread.
        CrashDispatcher.reportCrash(this.report);
    }
}

package sg.bigo.framework.log;

/**
 * Forwards upload results to a delegate; a failure can be reported later instead of right away.
 */
final class DelayedCrashLogger implements CrashLogUploader.ResultCallback {
    final CrashLogUploader.ResultCallback delegate;
    final int reportDelay;
    final String tag;
    final String category;
    final String prefix;
    final String suffix;

    DelayedCrashLogger(CrashLogUploader.ResultCallback delegate1, int reportDelay1, String tag1, String category1, String prefix1, String suffix1) {
        delegate = delegate1;
        reportDelay = reportDelay1;
        tag = tag1;
        category = category1;
        prefix = prefix1;
        suffix = suffix1;
    }

    @Override
    public final void onSuccess(int code, String report) {
        // A null delegate makes success a no-op.
        if (delegate != null) {
            delegate.onSuccess(code, report);
        }
    }

    @Override
    public final void onFailure(int code, String report, Throwable error) {
        // Any positive reportDelay posts the task after a fixed 2000 ms; the delay value itself
        // only picks the branch.
        if (reportDelay > 0) {
            Runnable command = new DelayedFailureTask(this);
            sg.bigo.crashreporter.base.TaskExecutor.postDelayed(2000L, command);
        } else {
            Throwable throwable1 = error;
            delegate.onFailure(code, report, throwable1);
        }
    }
}

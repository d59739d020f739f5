package sg.bigo.framework.log;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

/**
 * Forwards upload results to a delegate; while retries are left, a failure sends the file again
 * instead of being reported.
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
        // reportDelay is the number of retries left: each retry is sent 2000 ms later with one
        // fewer.
        if (reportDelay > 0) {
            Runnable command = new DelayedFailureTask(this);
            TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 2000L, command);
        } else {
            Throwable throwable1 = error;
            if (delegate != null) {
                delegate.onFailure(code, report, throwable1);
            }
        }
    }
}

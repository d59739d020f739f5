package sg.bigo.framework.log;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

/**
 * Forwards upload results to a delegate; while retries are left, a failure sends the file again
 * instead of being reported.
 */
final class DelayedCrashLogger implements CrashLogUploader.ResultCallback {
    final CrashLogUploader.ResultCallback delegate;
    final int retries;
    final String url;
    final String logDir;
    final String tmpDir;
    final String fileName;

    DelayedCrashLogger(CrashLogUploader.ResultCallback delegate, int retries, String url, String logDir, String tmpDir, String fileName) {
        this.delegate = delegate;
        this.retries = retries;
        this.url = url;
        this.logDir = logDir;
        this.tmpDir = tmpDir;
        this.fileName = fileName;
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
        // retries is the number of retries left: each retry is sent 2000 ms later with one
        // fewer.
        if (retries > 0) {
            Runnable command = new DelayedFailureTask(this);
            TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 2000L, command);
        } else {
            if (delegate != null) {
                delegate.onFailure(code, report, error);
            }
        }
    }
}

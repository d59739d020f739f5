/*
 * Forwards one crash-log upload result to a CrashLogUploader.ProgressListener. While retries
 * remain, a failure schedules a resend through CrashResendTask. The error is reported only once
 * retries run out.
 */
package sg.bigo.framework.log;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

final class CrashResendCallback implements CrashLogUploader.ResultCallback {
    final CrashLogUploader.ProgressListener callback;
    final int logType;
    final int retries;
    final String url;
    final String logDir;
    final String tmpDir;
    final String fileName;

    CrashResendCallback(CrashLogUploader.ProgressListener callback, int logType, int retries, String url, String logDir, String tmpDir, String fileName) {
        this.callback = callback;
        this.logType = logType;
        this.retries = retries;
        this.url = url;
        this.logDir = logDir;
        this.tmpDir = tmpDir;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(int code, String desc) {
        if (callback != null) {
            // Success is reported as progress, tagged with logType.
            callback.onProgress(logType, code, desc);
        }
    }

    @Override
    public final void onFailure(int code, String desc, Throwable throwable) {
        if (retries > 0) {
            // When retries is above zero, CrashResendTask sends the same URL and file again after
            // a 2000 delay, with one fewer retry. For example, retries 1 allows one resend and
            // then an onError report.
            TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 2000, new CrashResendTask(this));
        } else if (callback != null) {
            callback.onError(logType, code, desc, throwable);
        }
    }
}

/*
 * Turns one log upload result into a LogUploader.UploadCallback report tagged with logType. While
 * retries remain, a failure schedules a resend through ResendTask. The failure is passed on only
 * when no retry is left.
 */
package sg.bigo.framework.log;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

final class ResendCallback implements LogUploader.ResultCallback {
    final LogUploader.UploadCallback callback;
    final int logType;
    final int retries;
    final String url;
    final String logDir;
    final String tmpDir;
    final String fileName;

    ResendCallback(LogUploader.UploadCallback callback, int logType, int retries, String url, String logDir, String tmpDir, String fileName) {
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
            // logType carries the upload type, which ZipUploadListener uses to pick its next mode.
            callback.onUploadSuccess(logType, code, desc);
        }
    }

    @Override
    public final void onFailure(int code, String desc, Throwable throwable) {
        if (retries > 0) {
            // When retries is positive, ResendTask calls uploadWithRetry again after a 2000 delay
            // with retries minus one. Starting from 1, this gives one resend, and then the failure
            // is reported with the last code.
            TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 2000, new ResendTask(this));
        } else if (callback != null) {
            callback.onUploadFailure(logType, code, desc, throwable);
        }
    }
}

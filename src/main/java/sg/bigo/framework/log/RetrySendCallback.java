/*
 * Retry wrapper behind LogUploader.sendLogFile. It passes success straight to the caller and
 * swallows failures until the retries are used up. Each failure with retries left schedules
 * RetrySendTask, which calls sendLogFile again, so retries n gives at most n+1 attempts.
 */
package sg.bigo.framework.log;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

final class RetrySendCallback implements LogUploader.ResultCallback {
    final LogUploader.ResultCallback callback;
    final int retries;
    final String url;
    final String logDir;
    final String tmpDir;
    final String fileName;

    RetrySendCallback(LogUploader.ResultCallback callback, int retries, String url, String logDir, String tmpDir, String fileName) {
        this.callback = callback;
        this.retries = retries;
        this.url = url;
        this.logDir = logDir;
        this.tmpDir = tmpDir;
        this.fileName = fileName;
    }

    @Override
    public final void onSuccess(int code, String desc) {
        if (callback != null) {
            callback.onSuccess(code, desc);
        }
    }

    @Override
    public final void onFailure(int code, String desc, Throwable throwable) {
        if (retries > 0) {
            // The resend comes after a 2000 delay and builds a new RetrySendCallback with retries
            // minus one.
            TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 2000, new RetrySendTask(this));
        } else if (callback != null) {
            callback.onFailure(code, desc, throwable);
        }
    }
}

/*
 * Receives the results of uploads started by LogSender.uploadLogs. Each success counts toward
 * LogUploadTracker's limit. The first success of a cycle (uploadState 1) moves the state to 2,
 * stamps lastUploadTime, and reposts the sender's sendTask 6000 ms later, replacing any pending
 * post.
 */
package sg.bigo.framework.log;

import sg.bigo.common.ThreadUtils;

final class UploadCallback implements LogUploader.ResultCallback {
    final LogSender owner;

    UploadCallback(LogSender logSender) {
        this.owner = logSender;
    }

    @Override
    public final void onSuccess(int status, String message) {
        LogUploadTracker.incrementUploadCount();
        if (LogSender.uploadState == 1) {
            LogSender.uploadState = 2;
            LogSender.lastUploadTime = System.currentTimeMillis();
            ThreadUtils.removeCallbacks(this.owner.sendTask);
            ThreadUtils.postDelayed(this.owner.sendTask, 6000);
        }
    }

    @Override
    public final void onFailure(int status, String message, Throwable throwable) {
    }
}

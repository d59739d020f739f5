/*
 * Gets the final upload result for a LogZipTask zip. On success, or when no narrower mode is left,
 * it clears the temp directory and tells the caller's callback. Otherwise it schedules
 * RetryUploadTask to zip and upload again with the next mode.
 */
package sg.bigo.framework.log;

import java.io.File;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

final class ZipUploadListener implements LogUploader.UploadCallback {
    final LogZipTask packager;
    final File tmpDir;

    ZipUploadListener(LogZipTask packager, File tmpDir) {
        this.packager = packager;
        this.tmpDir = tmpDir;
    }

    @Override
    public final void onUploadSuccess(int tag, int code, String desc) {
        LogDelegate.info("log_uploader", "uploadSuccess,uploadType:" + tag);
        // The zip just sent is already deleted by LogUploadCallback. This clears any zips left in
        // the temp directory by earlier failed modes.
        LogUploader.deleteRecursively(tmpDir);
        if (packager.callback != null) {
            packager.callback.onSuccess(code, desc);
        }
        if (LogUploader.provider != null) {

        }
    }

    @Override
    public final void onUploadFailure(int tag, int code, String desc, Throwable throwable) {
        // getRetryUploadType maps 3 to 2 and 2 to 1. Every other tag, including 1, maps to -1,
        // which ends retrying.
        int uploadType = LogUploader.getRetryUploadType(tag);

        if (uploadType != -1) {
            // The rerun starts after a 4000 delay. Earlier zips stay in the temp directory until
            // the chain finishes.
            TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 4000, new RetryUploadTask(this, uploadType));
        } else {
            LogDelegate.info("log_uploader", " upload onFailure");
            LogUploader.deleteRecursively(tmpDir);
            if (packager.callback != null) {
                packager.callback.onFailure(code, desc, throwable);
            }
            if (LogUploader.provider != null) {

            }
        }
    }
}

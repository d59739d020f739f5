/*
 * Receives the final outcome of a crash-log zip upload. On success, or when no other upload type
 * is left, it deletes the temp directory and tells the caller's callback. Otherwise it schedules a
 * new full zip-and-upload run with the type returned by CrashLogUploader.resolveMode.
 */
package sg.bigo.framework.log;

import java.io.File;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

final class CrashZipUploadListener implements CrashLogUploader.ProgressListener {
    final CrashLogZipTask packager;
    final File tmpDir;

    CrashZipUploadListener(CrashLogZipTask packager, File tmpDir) {
        this.packager = packager;
        this.tmpDir = tmpDir;
    }

    @Override
    public final void onProgress(int tag, int code, String desc) {
        LogDelegate.info("crash_log_uploader", "uploadSuccess,uploadType:" + tag);

        CrashLogUploader.deleteRecursively(tmpDir);
        if (packager.callback != null) {
            packager.callback.onSuccess(code, desc);
        }
    }

    @Override
    public final void onError(int tag, int code, String desc, Throwable throwable) {
        // A resolveMode result of -1 means no other upload type is left to try.
        int uploadType = CrashLogUploader.resolveMode(tag);
        if (uploadType != -1) {
            // The temp directory stays in place while the retry chain goes on, and the next run
            // starts after a 4000 delay.
            TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 4000, new CrashRetryUploadTask(this, uploadType));
        } else {
            LogDelegate.info("crash_log_uploader", " upload onFailure");

            CrashLogUploader.deleteRecursively(tmpDir);
            if (packager.callback != null) {
                packager.callback.onFailure(code, desc, throwable);
            }

        }
    }
}

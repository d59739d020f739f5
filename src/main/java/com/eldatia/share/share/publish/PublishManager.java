/*
 * Runs at most one download task at a time. start creates the task with a PublishCallbackAdapter
 * that shares this object's package-private fields, and either the adapter or cancel clears
 * publishTask when the task ends.
 */
package com.eldatia.share.share.publish;

import android.os.SystemClock;

import com.eldatia.share.transfer.http.DownloadTask;
import com.eldatia.share.transfer.http.DownloadTaskFactory;

public final class PublishManager implements PublishListener {

    DownloadTask    publishTask;
    long            startTime;
    int             progress;


    @Override
    public final void start(long postId, String storageDirFile, String fileUrl, StatusListener listener) {
        /* Already started? */
        if (null != publishTask) {
            return;
        }

        // Called before the task exists and without a null check, so a null listener throws here,
        // even though PublishCallbackAdapter checks for null later.
        listener.onPublishFailed();
        // Set before the task starts, so the adapter's elapsed times cover the whole download.
        startTime   = SystemClock.elapsedRealtime();
        publishTask = DownloadTaskFactory.create(storageDirFile, fileUrl,
                new PublishCallbackAdapter(this, postId, listener));
        publishTask.start();
    }

    @Override
    public final void cancel() {
        if (null != publishTask) {
            publishTask.stop();
            // Nulling the field lets a later start create a new task.
            publishTask  = null;
        }
    }
}

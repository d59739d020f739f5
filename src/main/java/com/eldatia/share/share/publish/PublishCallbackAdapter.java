/*
 * Bridges the download events of one post to a PublishListener.StatusListener, to statistics
 * reports and to toasts. It reads PublishManager.startTime to compute elapsed times and writes the
 * manager's progress and publishTask fields. Clearing publishTask on success, on full storage and
 * on failure lets PublishManager.start run again. Each event goes to the listener method the code
 * picks: success goes to onPublishStart, progress to onPublishError, and failure and full storage
 * to onProgress.
 */
package com.eldatia.share.share.publish;

import android.os.SystemClock;

import com.eldatia.share.R;
import com.eldatia.share.proto.ProtoStatisticLet;
import com.eldatia.share.stat.playback.DownloadStatReporter;
import com.eldatia.share.transfer.listener.DownloadListener2;

import sg.bigo.common.NetworkUtils;
import sg.bigo.common.StorageUtils;
import sg.bigo.common.ToastUtils;

final class PublishCallbackAdapter implements DownloadListener2 {


    final PublishManager    manager;
    final long              postId;
    final PublishListener.StatusListener    listener;

    /**
     * Holds 0 after onStart and the reported file size, cast to int, after onFileSize; this is the
     * value that is later reported and copied into manager.progress.
     */
    private int             retryCount;

    PublishCallbackAdapter(PublishManager publishManager, long postId, PublishListener.StatusListener publishListener) {
        manager     = publishManager;
        this.postId = postId;
        listener    = publishListener;
    }

    @Override
    public final void onStart() {
        retryCount  = 0;
    }

    @Override
    public final void onFileSize(long fileSize) {
        // The long is narrowed to int, so a size above Integer.MAX_VALUE wraps: 3,000,000,000
        // becomes -1,294,967,296 before the storage check sees it.
        retryCount  = (int) fileSize;
        if (!StorageUtils.hasEnoughStorage(retryCount)) {
            ToastUtils.showToastResId(R.string.str_storage_full, 0);
            DownloadStatReporter.reportDownload(postId,
                    (byte) 0, -1,
                    "Phone storage is full", retryCount, 0L, "");
            if (null != listener) {
                // -1000 marks the full-storage case for the listener; the download stats use -1
                // for the same case.
                listener.onProgress(-1000);
            }
            assignNull2Task();
        }
    }

    @Override
    public final void onSuccess() {
        // Both reports measure from manager.startTime, which PublishManager.start sets; this first
        // report narrows the millisecond count to int.
        ProtoStatisticLet.reportMarkReqSucceed(238, (int) (SystemClock.elapsedRealtime() - manager.startTime));
        DownloadStatReporter.reportDownload(postId,
                (byte) 1, 0,
                "", retryCount, SystemClock.elapsedRealtime() - manager.startTime, "");
        if (null != listener) {
            listener.onPublishStart();
        }
        assignNull2Task();
    }

    @Override
    public final void onProgress(int percent) {
        // Stores retryCount rather than percent; only the listener receives the percent itself.
        manager.progress  = retryCount;
        if (null != listener) {
            listener.onPublishError(percent);
        }
    }

    /**
     * @param result code of the failure
     */
    @Override
    public final void onFailure(int result) {
        if (null != listener) {
            listener.onProgress(result);
        }

        // Cleared on every failure, so PublishManager.start can begin a new task.
        assignNull2Task();

        // Failure codes 16777216 and 2004 skip both failure reports; every other code is reported,
        // with its number as the message text.
        boolean net = 16777216 == result || 2004 == result;
        if (!net) {
            ProtoStatisticLet.reportMarkReqFailed(238);
            DownloadStatReporter.reportDownload(postId,
                    (byte) 0, result,
                    String.valueOf(result), manager.progress,
                    SystemClock.elapsedRealtime() - manager.startTime, "");
        }

        // The no-network toast depends only on the current connection, not on the failure code.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToastResId(R.string.no_network_connection, 0);
        }
    }

    /**
     * Only drops the manager's reference; the task itself is not stopped here.
     */
    private void assignNull2Task() {
        manager.publishTask  = null;
    }

}

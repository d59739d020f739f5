/*
 * Maps file-transfer callbacks for a data upload onto a FileUploadMission, taking the policy from
 * TransferManager.policyFor(false) each time. Success forwards the returned url and size with no
 * thumbnail urls. Failure also reports the error code through TransferRequests.sendTokenParams,
 * and a policy switch is passed on to notifySwitchPolicy.
 */
package com.eldatia.share.transfer.publish;

import android.os.SystemClock;

import com.eldatia.share.filetransfer.TransferManager;
import com.eldatia.share.filetransfer.TransferRequests;
import com.eldatia.share.transfer.util.FileTransferCallbackAdapter;

final class ImageUploadListener extends FileTransferCallbackAdapter {
    final FileUploadMission listener;
    /**
     * Elapsed-realtime timestamp taken when the upload was started, used to measure the total time
     * on success.
     */
    final long startTime;

    ImageUploadListener(FileUploadMission fileUploadMission, long startTime) {
        this.listener = fileUploadMission;
        this.startTime = startTime;
    }

    @Override
    public final void setMode(int i) {
    }

    @Override
    public final void onReportStat(int i, String str) {
        this.listener.onFinish();
    }

    @Override
    public final void onGetFirstData(int i, int i2) {
        this.listener.onStart();
    }

    @Override
    public final void onSwitchProxy() {
    }

    @Override
    public final void onSwitchPolicy() {
        this.listener.notifySwitchPolicy(TransferManager.getInstance().policyFor(false));
    }

    @Override
    public final void seekTo(long j) {
        this.listener.notifyResumed();
    }

    @Override
    public final void onStatistic(int i, int i2, int i3, int i4, int i5, int i6, int i7, long j) {
    }

    @Override
    public final void onNotifyStatus(int i, int i2, int i3) {
        this.listener.onRetry();
    }

    @Override
    public final void onFailed(long taskId, int errorCode) {
        // Unlike onProgress and onSuccess, no task id is forwarded here before the result.
        this.listener.notifyFailed(errorCode, "unknown", TransferManager.getInstance().policyFor(false));
        TransferRequests.sendTokenParams(22, 15, errorCode);
    }

    @Override
    public final void onProgress(long taskId, int progress, int i2, int i3) {
        this.listener.notifyTaskId(taskId);
        this.listener.notifyProgress(progress, TransferManager.getInstance().policyFor(false));
    }

    @Override
    public final void onSuccess(long taskId, int size, int i2, int speed, String url) {
        // Timings are in milliseconds of elapsed realtime. Starting at 1000 and succeeding at 4000
        // gives 3000, and with i2 of 500 the request time is 2500; a size of 2048 shows as 2 KB.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        StringBuilder stringBuilder = new StringBuilder("FileTransfer: FileSize=");
        stringBuilder.append(size / 1024);
        stringBuilder.append("KB, useTimeTotal=");
        stringBuilder.append(elapsedRealtime);
        stringBuilder.append("ms, reqTime=");
        stringBuilder.append(elapsedRealtime - ((long) i2));
        stringBuilder.append("ms, avgSpeed=");
        stringBuilder.append(speed);
        stringBuilder.append("KB/s");
        // The task id goes first because notifySuccess clears the mission's listener.
        this.listener.notifyTaskId(taskId);
        this.listener.notifySuccess(url, size, TransferManager.getInstance().policyFor(false), null, null, speed);
    }
}

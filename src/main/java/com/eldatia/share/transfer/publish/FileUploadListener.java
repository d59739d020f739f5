/*
 * Maps file-transfer callbacks for a file upload onto a FileUploadMission. Progress, task ids and
 * failures are forwarded with the current policy from FileTransfer.getPolicy(false), and a
 * successful result string is split into the two thumbnail urls passed to notifySuccess. Lifecycle
 * callbacks map onto the mission's onStart, onRetry, onFinish and notifyResumed hooks.
 */
package com.eldatia.share.transfer.publish;

import com.eldatia.share.transfer.util.FileTransferCallbackAdapter;

import java.io.File;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.filetransfer.FileTransfer;

final class FileUploadListener extends FileTransferCallbackAdapter {
    final FileUploadMission listener;
    final File file;

    FileUploadListener(FileUploadMission fileUploadMission, File file) {
        this.listener = fileUploadMission;
        this.file = file;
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
        // The task id is forwarded before the failure, since notifyFailed clears the mission's
        // listener and any later notification would be dropped.
        LogDelegate.error("CompatibleFileUploadMission", "upload image onFail " + errorCode);
        this.listener.notifyTaskId(taskId);
        this.listener.notifyFailed(errorCode, "filetransfer error", FileTransfer.getPolicy(false));
    }

    @Override
    public final void onProgress(long taskId, int progress, int i2, int i3) {
        this.listener.notifyTaskId(taskId);
        this.listener.notifyProgress(progress, FileTransfer.getPolicy(false));
    }

    @Override
    public final void onSuccess(long taskId, int i, int i2, int speed, String result) {
        int policy = FileTransfer.getPolicy(false);
        this.listener.notifyTaskId(taskId);
        // A null or empty result counts as failure with code -100, and the raw result is passed as
        // the message.
        if (result == null || "".equals(result)) {
            LogDelegate.error("CompatibleFileUploadMission", "upload result is empty");
            this.listener.notifyFailed(-100, result, policy);
            return;
        }
        // The result carries the two thumbnail urls separated by ';'.
        String[] split = result.trim().split(";");
        // For example, "a.jpg;b.jpg" gives two parts, while a result without ';' gives one part
        // and fails with -100.
        if (split.length < 2) {
            LogDelegate.error("CompatibleFileUploadMission", "upload result is not ok " + result);
            this.listener.notifyFailed(-100, result, policy);
            return;
        }
        // The url argument is empty, and the size comes from the local file length narrowed to
        // int.
        this.listener.notifySuccess("", (int) this.file.length(), policy, split[0], split[1], speed);
    }
}

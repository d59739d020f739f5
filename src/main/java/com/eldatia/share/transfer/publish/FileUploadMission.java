package com.eldatia.share.transfer.publish;

import android.os.SystemClock;

import com.eldatia.share.filetransfer.TransferManager;

import java.io.File;

import sg.bigo.common.NetworkUtils;
import sg.bigo.sdk.filetransfer.FileTransfer;

/**
 * Picks the file or data upload path from isPending. With no network, it fails with 11 at once.
 */
public final class FileUploadMission extends UploadMission {
    private int retryCount;
    private final Runnable timeoutTask;

    FileUploadMission(String str, long j, UploadListener uploadListener) {
        super(str, j, uploadListener);
        this.timeoutTask = new NoResponseTask(this);
    }

    public final void startUpload() {
        String str = this.filePath;
        // Always true for missions built here, so the data upload branch is not reached.
        if (isPending()) {
            str = this.filePath;
            if (NetworkUtils.isNetworkConnected()) {
                File file = new File(str);
                TransferManager.getInstance().uploadFile(file.getAbsolutePath(), this.fileSize, new FileUploadListener(this, file));
            } else {
                notifyFailed(11, "network error", FileTransfer.getPolicy(false));
            }
            return;
        }
        byte[] bArr = this.extraData;
        // The data upload takes the compressed flag as 1 or 0.
        int i = this.compressed ? 1 : 0;
        if (NetworkUtils.isNetworkConnected()) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            TransferManager instance = TransferManager.getInstance();
            String str2 = str;
            long j = this.fileSize;
            int i2 = this.retryCount;
            instance.uploadData(str2, j, bArr, i, i2, new ImageUploadListener(this, elapsedRealtime));
        } else {
            notifyFailed(11, "network error", TransferManager.getInstance().policyFor(false));
        }
    }
}

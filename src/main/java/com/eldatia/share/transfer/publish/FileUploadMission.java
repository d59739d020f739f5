/*
 * Starts the upload for a mission through the TransferManager singleton after checking
 * connectivity, and fails with code 11 when offline. A pending mission uploads the file at
 * filePath with a FileUploadListener. Otherwise the extra data, a compressed flag and the retry
 * count go to uploadData with an ImageUploadListener timed from the start.
 */
package com.eldatia.share.transfer.publish;

import android.os.SystemClock;

import com.eldatia.share.filetransfer.TransferManager;

import java.io.File;

import sg.bigo.common.NetworkUtils;
import sg.bigo.sdk.filetransfer.FileTransfer;

public final class FileUploadMission extends UploadMission {
    private int retryCount;
    private final Runnable timeoutTask;

    FileUploadMission(String path, long fileSize, UploadListener uploadListener) {
        super(path, fileSize, uploadListener);
        this.timeoutTask = new NoResponseTask(this);
    }

    public final void startUpload() {
        String path = this.filePath;
        if (isPending()) {
            path = this.filePath;
            if (NetworkUtils.isNetworkConnected()) {
                File file = new File(path);
                TransferManager.getInstance().uploadFile(file.getAbsolutePath(), this.fileSize, new FileUploadListener(this, file));
            } else {
                // The offline failure goes straight through notifyFailed, so the listener hears it
                // during this call and is then cleared.
                notifyFailed(11, "network error", FileTransfer.getPolicy(false));
            }
            return;
        }
        byte[] data = this.extraData;
        int compressedFlag = this.compressed ? 1 : 0;
        if (NetworkUtils.isNetworkConnected()) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            TransferManager instance = TransferManager.getInstance();
            instance.uploadData(path, this.fileSize, data, compressedFlag, this.retryCount, new ImageUploadListener(this, elapsedRealtime));
        } else {
            notifyFailed(11, "network error", TransferManager.getInstance().policyFor(false));
        }
    }
}

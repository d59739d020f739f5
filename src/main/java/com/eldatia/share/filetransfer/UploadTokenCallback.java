/*
 * Finishes an upload once its token request answers. Both paths lock uploadQueue and act only if
 * the queue's first entry still carries this callback's requestId; otherwise the upload is treated
 * as cancelled and only logged. On success the token is stored in the manager and given to the
 * library before uploadFile starts. On failure the controller gets onFailed with the server's
 * code.
 */
package com.eldatia.share.filetransfer;

import android.os.IBinder;
import android.os.SystemClock;

import com.eldatia.share.filetransfer2.IFileTransferRequestListener;
import sg.bigo.log.Logger;
import sg.bigo.sdk.filetransfer.FileTransfer;
import sg.bigo.sdk.filetransfer.TransferController;

final class UploadTokenCallback implements IFileTransferRequestListener {
    final byte[] data;
    final int bufferSize;
    final int chunkSize;
    final byte[] extra;
    final TransferController listener;
    final TransferManager manager;
    final String path;
    final long requestId;
    final int retries;
    final int type;

    UploadTokenCallback(TransferManager transferManager, long requestId, String path, int type, byte[] data, byte[] extra, int chunkSize, int bufferSize, int retries, TransferController transferController) {
        this.manager = transferManager;
        this.requestId = requestId;
        this.path = path;
        this.type = type;
        this.data = data;
        this.extra = extra;
        this.chunkSize = chunkSize;
        this.bufferSize = bufferSize;
        this.retries = retries;
        this.listener = transferController;
    }

    public final void onServerPayload(byte[] payload) {
        // uploadFile runs inside this block, so other code synchronizing on uploadQueue waits
        // until the upload has been started.
        synchronized (this.manager.uploadQueue) {
            if (this.manager.uploadQueue.isEmpty()) {
                Logger.info("Ftc_X", "upload is canceled before requestToken A");
            } else {
                TransferManager.UploadTransfer uploadTransfer = this.manager.uploadQueue.getFirst();
                // Example: a head entry with requestId 7 and a callback for 5 means this request
                // was superseded, so nothing is uploaded.
                if (uploadTransfer.requestId != this.requestId) {
                    Logger.info("Ftc_X", "upload is canceled before requestToken B");
                } else {
                    // Cleared on both paths, so the head entry stops being marked as waiting as
                    // soon as any answer for it arrives.
                    uploadTransfer.tokenPending = false;
                    this.manager.tokenTime = SystemClock.elapsedRealtime();
                    this.manager.uploadToken = payload;
                    FileTransfer.setToken(payload, TransferManager.UPLOAD_TYPE);
                    int uploadFile = FileTransfer.uploadFile(this.path, com.eldatia.share.transfer.util.TransferManager.fetchUid(), this.type, this.data, this.extra, this.chunkSize, this.bufferSize, this.retries, this.listener);
                    // A non-zero start code is reported the same way as a server failure, with 0
                    // as the first argument.
                    if (uploadFile != 0) {
                        Logger.error("Ftc_X", "upload error: " + uploadFile);
                        this.listener.onFailed(0L, uploadFile);
                    }
                }
            }
        }
    }

    public final void onResultCode(int resCode) {
        Logger.error("Ftc_X", "upload onFailed: " + resCode);
        synchronized (this.manager.uploadQueue) {
            if (this.manager.uploadQueue.isEmpty()) {
                Logger.info("Ftc_X", "upload is canceled before requestToken C");
            } else {
                TransferManager.UploadTransfer uploadTransfer = this.manager.uploadQueue.getFirst();
                if (uploadTransfer.requestId != this.requestId) {
                    Logger.info("Ftc_X", "upload is canceled before requestToken D");
                } else {
                    // The failure path stores no token and leaves the earlier uploadToken and
                    // tokenTime as they were.
                    uploadTransfer.tokenPending = false;
                    this.listener.onFailed(0L, resCode);
                }
            }
        }
    }

    public final IBinder asBinder() {
        return null;
    }
}

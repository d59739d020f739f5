/*
 * Completes a RegetTokenTask's token request. On either outcome it records the result on the
 * task's transfer, feeds it to the pre-download statistics and passes it to onTokenUpdated, using
 * 0 for success and the server's code for failure. The log shows the time since the task's
 * timeStamp.
 */
package com.eldatia.share.filetransfer;

import android.os.IBinder;
import android.os.SystemClock;

import com.eldatia.share.filetransfer2.IFileTransferRequestListener;
import com.eldatia.share.stat.playback.PreDownloadStatHelper;
import sg.bigo.log.Logger;
import sg.bigo.sdk.filetransfer.FileTransfer;

final class TokenUpdateCallback implements IFileTransferRequestListener {
    final RegetTokenTask task;

    TokenUpdateCallback(RegetTokenTask task) {
        this.task = task;
    }

    public final void onServerPayload(byte[] payload) {
        int updateToken;
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.task.timeStamp;
        if (this.task.transfer.download) {
            // A download token is applied only if the manager still waits for this task's id;
            // otherwise -1 is logged. pendingTokenId is cleared in both cases, so one answer ends
            // the wait.
            updateToken = this.task.transfer.manager.pendingTokenId == this.task.taskId ? FileTransfer.updateToken(payload, TransferManager.DOWNLOAD_TYPE) : -1;
            this.task.transfer.manager.pendingTokenId = 0;
        } else {
            // Upload tokens are applied without any id check.
            updateToken = FileTransfer.updateToken(payload, TransferManager.UPLOAD_TYPE);
        }
        this.task.transfer.setResult(0L);
        PreDownloadStatHelper.getInstance().setFetchTokenError(this.task.transfer.statKey, 0L);
        TransferManager.onTokenUpdated(this.task.transfer.manager, 0);
        Logger.info("Ftc_X", (this.task.transfer.download ? "Download" : "Upload") + " updateToken delayed: " + elapsedRealtime + ", result: " + updateToken);
    }

    public final void onResultCode(int resCode) {
        // Failure leaves pendingTokenId and the installed tokens unchanged.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.task.timeStamp;
        this.task.transfer.setResult(resCode);
        PreDownloadStatHelper.getInstance().setFetchTokenError(this.task.transfer.statKey, resCode);
        TransferManager.onTokenUpdated(this.task.transfer.manager, resCode);
        Logger.error("Ftc_X", (this.task.transfer.download ? "Download" : "Upload") + " updateToken failed, delayed: " + elapsedRealtime + ", resCode: " + resCode);
    }

    public final IBinder asBinder() {
        return null;
    }
}

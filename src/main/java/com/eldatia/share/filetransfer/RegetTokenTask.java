/*
 * Runnable that handles a token re-request for one transfer task. It records the task id on the
 * transfer holder, and for downloads also on the manager. For a download whose id matches the
 * manager's held token, it applies that token; otherwise it asks for a new one.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.log.Logger;
import sg.bigo.sdk.filetransfer.FileTransfer;

final class RegetTokenTask implements Runnable {
    final long taskId;
    final TransferManager.TransferProgressHolder transfer;
    final long timeStamp;

    RegetTokenTask(TransferManager.TransferProgressHolder transfer, long taskId, long timeStamp) {
        this.transfer = transfer;
        this.taskId = taskId;
        this.timeStamp = timeStamp;
    }

    @Override
    public final void run() {
        this.transfer.setTaskId(this.taskId);
        Logger.info("Ftc_X", "" + (this.transfer.download ? "Download" : "Upload") + " onRegetToken taskId: " + this.taskId);
        if (this.transfer.download) {
            this.transfer.manager.downloadTaskId = this.taskId;
        }
        // A token already held for this download is applied directly; otherwise a new one is requested.
        if (!this.transfer.download || this.transfer.manager.pendingToken == null || this.transfer.manager.pendingToken.first.longValue() != this.taskId) {
            TransferManager.regetToken(this.transfer.manager, this.transfer.download, this.taskId, new TokenUpdateCallback(this));
        } else {
            int updateToken = FileTransfer.updateToken(this.transfer.manager.pendingToken.second, TransferManager.appKey);
            // Once the held token is applied, both the manager's download id and the holder's task
            // id are reset to 0.
            this.transfer.manager.downloadTaskId = 0;
            this.transfer.setTaskId(0);
            Logger.info("Ftc_X", "Download result: " + updateToken);
        }
    }
}

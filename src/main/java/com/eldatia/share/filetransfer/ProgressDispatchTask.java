/*
 * Seeks the holder's reporter to the given position when run.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.sdk.filetransfer.TransferController;

final class ProgressDispatchTask implements Runnable {
    final TransferManager.TransferProgressHolder callback;
    final long progress;

    ProgressDispatchTask(TransferManager.TransferProgressHolder transferProgressHolder, long progress) {
        this.callback = transferProgressHolder;
        this.progress = progress;
    }

    public final void run() {
        // Only a reporter that is a TransferController can seek; a null or plain reporter leaves
        // the task doing nothing.
        if (this.callback.reporter != null && (this.callback.reporter instanceof TransferController)) {
            ((TransferController) this.callback.reporter).seekTo(this.progress);
        }
    }
}

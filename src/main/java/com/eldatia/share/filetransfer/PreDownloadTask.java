/*
 * Turns a pre-download into a playing download for the given path. Under the pendingTransfers lock
 * it resets the first queued transfer and points it, and its progress holder, at the new reporter.
 * It then asks the library to switch the task and reports the outcome to the optional callback.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.sdk.filetransfer.FileTransfer;
import sg.bigo.sdk.filetransfer.TransferReporter;
import sg.bigo.log.Logger;

final class PreDownloadTask implements Runnable {
    final TransferManager.TaskCallback callback;
    final TransferManager manager;
    final String path;
    final TransferReporter request;

    PreDownloadTask(TransferManager transferManager, TransferReporter controller, String path, TransferManager.TaskCallback taskCallback) {
        this.manager = transferManager;
        this.request = controller;
        this.path = path;
        this.callback = taskCallback;
    }

    public final void run() {
        int result;
        synchronized (this.manager.pendingTransfers) {
            // With an empty queue no entry is touched, but the library call and the callback still
            // run.
            if (!this.manager.pendingTransfers.isEmpty()) {
                TransferManager.PendingTransfer pendingTransfer = this.manager.pendingTransfers.getFirst();
                pendingTransfer.status = 0;
                pendingTransfer.reporter = this.request;
                if (!(pendingTransfer.progressHolder == null || !(pendingTransfer.progressHolder instanceof TransferManager.TransferProgressHolder))) {
                    ((TransferManager.TransferProgressHolder) pendingTransfer.progressHolder).setReporter(this.request);
                }
            }
            result = FileTransfer.setTaskPreDownloadToPlay(this.path);
            Logger.info("Ftc_X", "downloading size " + this.manager.pendingTransfers.size());
            if (this.callback != null) {
                // Only 0 counts as success; any other code goes to onPredownloadError. The
                // callback runs while the lock is held, so other threads needing pendingTransfers
                // wait until it returns.
                if (result == 0) {
                    this.callback.onPredownloadSuccess();
                } else {
                    this.callback.onPredownloadError();
                }
            }
        }
    }
}

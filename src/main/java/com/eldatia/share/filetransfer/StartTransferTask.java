/*
 * Defers TransferManager.startTransferTask for a path and priority; this constructor always marks
 * the task as a pre-download.
 */
package com.eldatia.share.filetransfer;

final class StartTransferTask implements Runnable {
    final TransferManager manager;
    final String path;
    final boolean preDownload;
    final int priority;

    StartTransferTask(TransferManager transferManager, String path, int priority) {
        this.manager = transferManager;
        this.path = path;
        this.preDownload = true;
        this.priority = priority;
    }

    public final void run() {
        TransferManager.startTransferTask(this.manager, this.path, this.preDownload, this.priority);
    }
}

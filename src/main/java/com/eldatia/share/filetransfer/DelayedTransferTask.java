/*
 * Defers a call to TransferManager.startTransfer until run, using the path, offset and reporter
 * given at construction.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.sdk.filetransfer.TransferReporter;

final class DelayedTransferTask implements Runnable {
    final byte[] data;
    final TransferReporter listener;
    final TransferManager manager;
    final int mode;
    final long offset;
    final String path;

    DelayedTransferTask(TransferManager transferManager, String path, long offset, TransferReporter transferReporter) {
        this.manager = transferManager;
        this.path = path;
        this.offset = offset;
        // This constructor fixes a null data buffer, mode 30, and zeros for the two int arguments
        // passed in run.
        this.data = null;
        this.mode = 30;
        this.listener = transferReporter;
    }

    public final void run() {
        TransferManager.startTransfer(this.manager, this.path, this.offset, this.data, this.mode, 0, 0, this.listener);
    }
}

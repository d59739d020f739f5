/*
 * Runnable that starts a download later by unpacking a PendingTransfer and passing its path, name,
 * type, mode, listener and callback to TransferManager.startTransfer with the download flag set to
 * true.
 */
package com.eldatia.share.filetransfer;

final class StartDownloadTask implements Runnable {
    final TransferManager manager;
    final TransferManager.PendingTransfer params;

    StartDownloadTask(TransferManager transferManager, TransferManager.PendingTransfer pendingTransfer) {
        this.manager = transferManager;
        this.params = pendingTransfer;
    }

    @Override
    public final void run() {
        TransferManager.startTransfer(this.manager, true, this.params.filePath, this.params.fileName, this.params.fileType, this.params.mode, this.params.transferListener, this.params.callback);
    }
}

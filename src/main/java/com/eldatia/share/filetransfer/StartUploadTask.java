/*
 * Runnable that captures the arguments of an upload and, when run, calls
 * TransferManager.startTransfer with the download flag false. The mode is fixed at 0, unlike the
 * download path, which takes its mode from a PendingTransfer.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.sdk.filetransfer.TransferReporter;

final class StartUploadTask implements Runnable {
    final TransferManager.ResultCallback callback;
    final String fileName;
    final TransferManager manager;
    final String filePath;
    final int fileType;
    final TransferReporter transferListener;

    StartUploadTask(TransferManager transferManager, String filePath, String fileName, int fileType, TransferReporter transferReporter, TransferManager.ResultCallback resultCallback) {
        this.manager = transferManager;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileType = fileType;
        this.transferListener = transferReporter;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        TransferManager.startTransfer(this.manager, false, this.filePath, this.fileName, this.fileType, 0, this.transferListener, this.callback);
    }
}

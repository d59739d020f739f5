/*
 * Passes a download result code to the callback's onDownloadDone on whichever thread runs this
 * task. A null callback makes it do nothing.
 */
package com.eldatia.share.filetransfer;

final class ResultNotifier implements Runnable {
    final TransferManager.ResultCallback callback;
    final TransferManager manager;
    final int result;

    ResultNotifier(TransferManager manager, TransferManager.ResultCallback callback, int result) {
        this.manager = manager;
        this.callback = callback;
        this.result = result;
    }

    public final void run() {
        if (this.callback != null) {
            this.callback.onDownloadDone(this.result);
        }
    }
}

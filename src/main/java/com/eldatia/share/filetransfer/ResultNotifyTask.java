/*
 * Runnable that captures a callback and an integer and, when run, passes the integer to the
 * callback's onDownloadProgress; a null callback makes the run a no-op.
 */
package com.eldatia.share.filetransfer;

final class ResultNotifyTask implements Runnable {
    final TransferManager.ResultCallback callback;
    final TransferManager manager;
    final int result;

    ResultNotifyTask(TransferManager transferManager, TransferManager.ResultCallback resultCallback, int i) {
        this.manager = transferManager;
        this.callback = resultCallback;
        this.result = i;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onDownloadProgress(this.result);
        }
    }
}

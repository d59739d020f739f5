/*
 * Delivers one progress report to the holder's reporter on whichever thread runs it. For holders
 * marked trackOffset, it also records the reported value in the manager's lastOffset, which
 * TokenRefreshTask later sends with its token request.
 */
package com.eldatia.share.filetransfer;

final class CallbackProgressTask implements Runnable {
    final int first;
    final int second;
    final int count;
    final TransferManager.TransferProgressHolder callback;
    final long progress;

    CallbackProgressTask(TransferManager.TransferProgressHolder transferProgressHolder, long progress, int first, int second, int count) {
        this.callback = transferProgressHolder;
        this.progress = progress;
        this.first = first;
        this.second = second;
        this.count = count;
    }

    public final void run() {
        // With no reporter nothing happens, and lastOffset is not updated either.
        if (this.callback.reporter != null) {
            this.callback.reporter.onProgress(this.progress, this.first, this.second, this.count);
            if (this.callback.trackOffset) {
                this.callback.manager.lastOffset = this.progress;
            }
        }
    }
}

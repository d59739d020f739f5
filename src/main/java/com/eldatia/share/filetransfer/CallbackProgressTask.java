package com.eldatia.share.filetransfer;

/**
 * Forwards a progress chunk to the holder's reporter and optionally records the offset.
 */
final class CallbackProgressTask implements Runnable {
    final int arg1;
    final int arg2;
    final int arg3;
    final TransferManager.TransferProgressHolder callback;
    final long progress;

    CallbackProgressTask(TransferManager.TransferProgressHolder transferProgressHolder, long progress, int i, int i2, int i3) {
        this.callback = transferProgressHolder;
        this.progress = progress;
        this.arg1 = i;
        this.arg2 = i2;
        this.arg3 = i3;
    }

    public final void run() {
        // With no reporter attached, the chunk is dropped and the offset is not recorded.
        if (this.callback.reporter != null) {
            this.callback.reporter.reportChunk(this.progress, this.arg1, this.arg2, this.arg3);
            if (this.callback.trackOffset) {
                // The recorded offset feeds later token refresh requests.
                this.callback.manager.lastOffset = this.progress;
            }
        }
    }
}

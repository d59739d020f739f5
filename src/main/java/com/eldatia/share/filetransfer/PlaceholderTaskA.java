/*
 * Holds a progress holder but does nothing when run, so posting it has no effect.
 */
package com.eldatia.share.filetransfer;

final class PlaceholderTaskA implements Runnable {
    final TransferManager.TransferProgressHolder callback;

    PlaceholderTaskA(TransferManager.TransferProgressHolder callback) {
        this.callback = callback;
    }

    public final void run() {
    }
}

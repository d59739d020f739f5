/*
 * Keeps a progress holder reference, and its run method is empty, so running it changes nothing.
 */
package com.eldatia.share.filetransfer;

final class PlaceholderTaskB implements Runnable {
    final TransferManager.TransferProgressHolder callback;

    PlaceholderTaskB(TransferManager.TransferProgressHolder callback) {
        this.callback = callback;
    }

    public final void run() {
    }
}

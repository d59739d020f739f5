/*
 * Defers a call to TransferManager.startSimpleTransfer with the given path, name and result
 * callback.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.sdk.filetransfer.TransferReporter;

final class StartSimpleTask implements Runnable {
    final TransferManager.ResultCallback callback;
    final int flags;
    final TransferManager manager;
    final String name;
    final String path;
    final TransferReporter reporter;

    StartSimpleTask(TransferManager transferManager, String path, String name, TransferManager.ResultCallback resultCallback) {
        this.manager = transferManager;
        this.path = path;
        this.name = name;
        // This constructor fixes flags to 0 and the reporter to null. run adds false and 2 as the
        // remaining arguments, and their meaning lies in startSimpleTransfer.
        this.flags = 0;
        this.reporter = null;
        this.callback = resultCallback;
    }

    public final void run() {
        TransferManager.startSimpleTransfer(this.manager, false, this.path, this.name, this.flags, 2, this.reporter, this.callback);
    }
}

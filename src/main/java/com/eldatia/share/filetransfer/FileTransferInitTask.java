/*
 * Initialises the native transfer library with the app's files directory, the country ISO code and
 * initFlags, and stores the returned handle in nativeHandle.
 */
package com.eldatia.share.filetransfer;


import java.io.File;

import sg.bigo.sdk.filetransfer.FileTransfer;

final class FileTransferInitTask implements Runnable {
    final TransferManager manager;
    final File dir;

    FileTransferInitTask(TransferManager transferManager) {
        this.manager = transferManager;
        // Always null, so init gets no first directory.
        this.dir = null;
    }

    public final void run() {
        this.manager.nativeHandle = FileTransfer.init(this.dir, this.manager.appContext.getFilesDir(), com.eldatia.share.transfer.util.TransferManager.getCountryIso(this.manager.appContext), this.manager.initFlags);
    }
}

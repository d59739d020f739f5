/*
 * Tells the transfer library whether the app is in the foreground, first for the download type and
 * then for the preload type.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.log.Logger;
import sg.bigo.sdk.filetransfer.FileTransfer;

final class ForegroundTask implements Runnable {
    final boolean foreground;
    final TransferManager manager;

    ForegroundTask(TransferManager transferManager, boolean foreground) {
        this.manager = transferManager;
        this.foreground = foreground;
    }

    public final void run() {
        try {
            FileTransfer.setForeground(this.foreground, TransferManager.DOWNLOAD_TYPE);
            FileTransfer.setForeground(this.foreground, TransferManager.PRELOAD_TYPE);
        } catch (Throwable e) {
            Logger.info("Ftc_X", e.getLocalizedMessage());
        }
    }
}

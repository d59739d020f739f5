/*
 * Tells the transfer library the network changed, first for downloads and then for preloads. Any
 * throwable is dropped silently, and a throw from the first call skips the second.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.sdk.filetransfer.FileTransfer;

final class NetworkChangedTask implements Runnable {
    final TransferManager manager;

    NetworkChangedTask(TransferManager transferManager) {
        this.manager = transferManager;
    }

    public final void run() {
        try {
            FileTransfer.notifyNetworkChanged(TransferManager.DOWNLOAD_TYPE);
            FileTransfer.notifyNetworkChanged(TransferManager.PRELOAD_TYPE);
        } catch (Throwable th) {
        }
    }
}

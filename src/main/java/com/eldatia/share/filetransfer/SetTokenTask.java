/*
 * Loads the saved download token from preferences and hands it to the transfer library for both
 * the download and preload types.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.sdk.filetransfer.FileTransfer;

import com.eldatia.share.utils.prefs.PrefsHolder;

final class SetTokenTask implements Runnable {
    final CallbackDispatcher dispatcher;

    SetTokenTask(CallbackDispatcher callbackDispatcher) {
        this.dispatcher = callbackDispatcher;
    }

    public final void run() {
        byte[] token = PrefsHolder.appStatusPrefs.downloadToken.get();
        // A missing or empty token is skipped. A throw from the first setToken skips the second
        // and is dropped without logging.
        if (token != null && token.length > 0) {
            try {
                FileTransfer.setToken(token, TransferManager.DOWNLOAD_TYPE);
                FileTransfer.setToken(token, TransferManager.PRELOAD_TYPE);
            } catch (Throwable e) {
            }
        }
    }
}

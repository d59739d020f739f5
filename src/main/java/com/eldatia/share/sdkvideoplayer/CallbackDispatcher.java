/*
 * Registered with the transfer manager as its state callback. When the manager notifies it, it
 * passes a download-success event to each StateListener in the controller's callbacks list.
 */
package com.eldatia.share.sdkvideoplayer;

import com.eldatia.share.filetransfer.TransferManager;

import java.util.Iterator;

final class CallbackDispatcher implements TransferManager.StateCallback {

    final PlayerController controller;

    @Override
    public final void notifyListeners() {
        // Notify listeners
        PlayerController target = controller;
        // The list may be null, and then no listener is called.
        if (target.callbacks != null) {
            Iterator<PlayerController.StateListener> iterator = target.callbacks.iterator();

            while (iterator.hasNext()) {
                PlayerController.StateListener cb = iterator.next();
                cb.onDownloadSuccess();
            }
        }

    }

    CallbackDispatcher(PlayerController controller) {
        this.controller = controller;
    }

}

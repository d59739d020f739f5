/*
 * Refreshes the manager's networkConnected flag from the current connectivity state and does
 * nothing else.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.common.NetworkUtils;

final class ServerTimeSyncTask implements Runnable {
    final TransferManager manager;

    ServerTimeSyncTask(TransferManager transferManager) {
        this.manager = transferManager;
    }

    public final void run() {
        this.manager.networkConnected = NetworkUtils.isNetworkConnected();
    }
}

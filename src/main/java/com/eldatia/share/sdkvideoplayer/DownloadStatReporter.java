/*
 * Result callback handed to each pre-download. It records a network code against that URL in the
 * pre-download statistics.
 */
package com.eldatia.share.sdkvideoplayer;

import com.eldatia.share.filetransfer.TransferManager;
import com.eldatia.share.stat.playback.PreDownloadStatHelper;

final class DownloadStatReporter implements TransferManager.ResultCallback {
    final PlayerController controller;
    final String url;

    @Override
    public final void onDownloadProgress(int code) {
        PreDownloadStatHelper.getInstance().setNetworkInfo(this.url, code);
    }

    @Override
    public final void onDownloadDone(int code) {
        // A finished pre-download records code 0 for its URL, whatever code it reports.
        PreDownloadStatHelper.getInstance().setNetworkInfo(this.url, 0);
    }

    DownloadStatReporter(PlayerController controller, String url) {
        this.controller = controller;
        this.url = url;
    }
}

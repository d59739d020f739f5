/*
 * Receives the result when a play takes over a running pre-download. Success continues as a
 * finished download, and an error falls back to a fresh download.
 */
package com.eldatia.share.sdkvideoplayer;

import com.eldatia.share.filetransfer.TransferManager;

/**
 * Predownload related callback
 */
final class PredownloadCallback implements TransferManager.TaskCallback {

    PredownloadCallback(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPredownloadSuccess() {
        this.controller.statsState.loadCount = 7;
        // Reuses PlayErrorHandler with code 0, which allows online playback and tries it.
        this.controller.downloadCallback.onDownloadDone(0);
        this.controller.downloadFinished = true;
    }

    @Override
    public final void onPredownloadError() {
        sg.bigo.log.Logger.warn("Player_X", "predowntoplayerr replay" + this.controller.playUrl);
        this.controller.downloader.resetPreDownload();
        this.controller.startDownload();
    }


    final PlayerController controller;

}

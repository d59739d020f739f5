/*
 * Runnable that PlayerController.preDownload hands to the network task scheduler; it runs
 * preDownloadUrls with the given list off the caller's thread.
 */
package com.eldatia.share.sdkvideoplayer;

import java.util.List;

final class PreDownloadTask implements Runnable {
    final PlayerController controller;
    final List urls;

    @Override
    public final void run() {
        this.controller.preDownloadUrls(this.urls);
    }

    PreDownloadTask(PlayerController controller, List urls) {
        this.controller = controller;
        this.urls = urls;
    }

}

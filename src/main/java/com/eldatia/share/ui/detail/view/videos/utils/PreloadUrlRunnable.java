/*
 * Asks the shared player controller to prepare one URL early. The launcher runs it on a background
 * handler.
 */
package com.eldatia.share.ui.detail.view.videos.utils;

import com.eldatia.share.sdkvideoplayer.PlayerController;

final class PreloadUrlRunnable implements Runnable {

    final String url;

    PreloadUrlRunnable(final String url) {
        this.url = url;
    }

    @Override
    public void run() {
        PlayerController.getInstance().prepare(url, null, true);
    }
}

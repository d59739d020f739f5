/*
 * Runnable that PlayerController.start posts to the UI thread; it records the current cache file
 * size in the shared play statistics.
 */
package com.eldatia.share.sdkvideoplayer;

import com.eldatia.share.ui.detail.utils.PlayStatistics;

final class CacheSizeReporter implements Runnable {
    final PlayerController controller;

    @Override
    public final void run() {
        PlayStatistics.instance.setLocalVideoSize(this.controller.getCacheFileSize());
    }

    CacheSizeReporter(PlayerController controller) {
        this.controller = controller;
    }
}

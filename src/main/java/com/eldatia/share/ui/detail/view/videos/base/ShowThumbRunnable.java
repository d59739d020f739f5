/*
 * Runnable that, when run, tells the detail view's video player to show its thumbnail image.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import sg.bigo.log.LogDelegate;

final class ShowThumbRunnable implements Runnable {
    final BaseDetailView detailView;

    ShowThumbRunnable(BaseDetailView baseDetailView) {
        this.detailView = baseDetailView;
    }

    @Override
    public final void run() {
        LogDelegate.info("BaseDetailViewImp:", "show thumb after stop");
        this.detailView.detailViewHolder.videoPlayer.showThumb();
    }
}

/*
 * Runnable tied to a BaseDetailView that, when run, reads the top and bottom covers from the
 * view's detail holder; with no holder it does nothing.
 */
package com.eldatia.share.ui.detail.view.videos.base;

final class DelayedPlaybackRunnable implements Runnable {
    final BaseDetailView detailView;

    DelayedPlaybackRunnable(BaseDetailView view) {
        this.detailView = view;
    }

    @Override
    public final void run() {
        if (this.detailView.detailViewHolder != null) {
            this.detailView.detailViewHolder.getTopCover();
            this.detailView.detailViewHolder.getBottomCover();
        }
    }
}

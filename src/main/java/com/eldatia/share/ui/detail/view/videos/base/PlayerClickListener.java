/*
 * Reacts to the touch overlay of a BaseDetailView: showing the overlay records like and feature
 * statistics, and dismissing it toggles playback between paused and resumed.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.detail.view.base.TouchOverlayController;

import sg.bigo.log.Logger;

final class PlayerClickListener implements TouchOverlayController.OverlayStateListener {
    final BaseDetailView detailView;

    PlayerClickListener(BaseDetailView baseDetailView) {
        this.detailView = baseDetailView;
    }

    @Override
    public final void onOverlayShown() {
        // A like click is recorded only if the video is not already liked.
        if (!this.detailView.gestureHelper.isLiked()) {
            VideoDetailPageStatHelper.getInstance().markClickLike(this.detailView.getVideoId(), true);
        }
        VideoPlayerStatHelper.getInstance().markFeatureFlag(PlayerController.getInstance().getPlayId(), 3);
    }

    @Override
    public final void onOverlayDismissed() {
        if (this.detailView.playerController != null) {
            // A tap on a running player pauses it through stopPlayer, shows the pause icon and
            // reports result 23; a tap on a stopped player resumes it; a player not yet started is
            // left alone.
            if (this.detailView.playerController.isStarted() && !this.detailView.playerController.isStopped()) {
                this.detailView.stopPlayer();
                this.detailView.playerController.updatePauseIcon(true);
                this.detailView.onResult(23, null);
                Logger.debug("BaseDetailViewImp", "click the video to pause.");
            } else if (this.detailView.playerController.isStopped()) {
                this.detailView.resumePlayer();
                Logger.debug("BaseDetailViewImp", "click the video to resume.");
            }
        }
    }
}

/*
 * Concrete detail view that drives a PlayerController for one video post. saveAndPause stops the
 * player and stores its position in savedPosition, and the next startPlayback restarts and seeks
 * back to that position once, so the two must run in that order. playVideo and preplayVideo show
 * the post's thumbnail, start playback and feed the playback statistics helpers. reloadVideo
 * restarts the same URL, and reloadCurrentVideo only repoints the controller at it.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import android.support.annotation.NonNull;
import android.view.View;

import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.sdkvideoplayer.VideoPlayer;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.utils.PlayStatistics;
import com.eldatia.share.ui.detail.utils.VideoDetailViewHolder;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

public final class PlayerDetailView extends BaseDetailView {
    /**
     * Position saved by saveAndPause, or -1 when there is nothing to restore.
     */
    private int savedPosition = -1;
    public PlayerDetailView(AppBaseActivity activity, VideoDetailViewHolder videoDetailViewHolder, @NonNull VideoPlayer videoPlayerView) {
        super(activity, videoDetailViewHolder, videoPlayerView);
    }

    @Override
    public final void pausePlayer() {
        // Maps to the controller's stop, while stopPlayer maps to suspend; the two are distinct
        // calls.
        playerController.stop();
    }

    @Override
    public final void resumePlayer() {
        playerController.resume();
    }

    @Override
    public final void stopPlayer() {
        playerController.suspend();
    }

    @Override
    public final void onHostStart() {
        // Saves the current position before restarting, so startPlayback can seek back to it.
        saveAndPause();
        startPlayback(getCurrentPosition());
    }

    @Override
    public final void startPlayback(int targetPos) {
        super.startPlayback(targetPos);
        // Nothing starts unless data is bound and canPlay() also holds.
        if (dataBound && canPlay()) {
            VideoPlayerStatHelper.getInstance().markStallEnd(PlayerController.getInstance().getPlayId());
            playerController.start();
            // Example: paused at 12000 ms, the restart seeks to 12000 and then clears
            // savedPosition to -1, so a later start without a new save does no seek.
            if (this.savedPosition != -1) {
                playerController.seek(this.savedPosition);
            }
            this.savedPosition = -1;
            this.detailViewHolder.videoPlayer.setVisibility(View.VISIBLE);
        } else {
            LogDelegate.error("BaseDetailViewImp:", "no start " + this.dataBound);
        }
    }

    @Override
    public final void saveAndPause() {
        VideoPlayerStatHelper.getInstance().markExit(PlayerController.getInstance().getPlayId(), this.playMode);
        // The exit statistic is marked even without bound data; in that case nothing is paused and
        // savedPosition keeps its old value.
        if (this.dataBound) {
            this.detailViewHolder.videoPlayer.setCoverFadeDuration(0);
            this.detailViewHolder.actions.likeView.resetAnimation();
            playerController.stop();
            // The position is read after stop, so the saved value is where playback halted.
            this.savedPosition = playerController.getPosition();
            ThreadUtils.postDelayed(delayedRunnable, 500L);
        }
    }

    @Override
    public final void playVideo(int playType, boolean isFromChange) {
        // oldPlayId stays -1 unless the call comes from a change of video, and that value is what
        // markStallEnd receives below.
        int oldPlayId = -1;
        if (isFromChange) {
            oldPlayId = PlayerController.getInstance().getPlayId();
        }
        int curPlayId;
        if (detailData == null) {
            Logger.error("VideoDetailActivity", "video data null, no need play");
        } else {
            // When switching to a player that is already started, the thumbnail is not reset.
            if (!(isFromChange && playerController.isStarted())) {
                playerController.showThumb(detailData.videoUrl, detailData.coverUrl);
            }
            // A swipe start is recorded only for a change into a player that has not started yet;
            // a plain call instead marks the play as called.
            if (isFromChange && !playerController.isStarted()) {
                VideoPlayerStatHelper statHelper = VideoPlayerStatHelper.getInstance();
                int newPlayId = PlayerController.getInstance().getPlayId();
                statHelper.markSwipeStart(playType, oldPlayId, newPlayId, getVideoId());
            }
            if (!isFromChange) {
                PlayStatistics.instance.markPlayCalled();
            }
            this.detailViewHolder.videoPlayer.setVisibility(View.VISIBLE);
            VideoPlayerStatHelper.getInstance().markStallEnd(oldPlayId);
            playerController.start();
            if (isActionsVisible()) {
                curPlayId = PlayerController.getInstance().getPlayId();
                VideoPlayerStatHelper.getInstance().setStatFlag(curPlayId, (byte) 1);
            }
            VideoDetailPageStatHelper.getInstance().setVideoPlayerParams(getVideoId(), playerController);
            // A player that has already loaded the media counts as a restart; otherwise it counts
            // as a fresh click.
            if (playerController.isLoaded()) {
                VideoPlayerStatHelper.getInstance().markRestart(PlayerController.getInstance().getPlayId());
            } else {
                VideoPlayerStatHelper.getInstance().markClickTime(PlayerController.getInstance().getPlayId());
            }
        }
    }

    @Override
    public final void reloadVideo() {
        // Restarts the same URL from its thumbnail, after first closing any open stall statistic
        // for the current play id.
        int curPlayId = PlayerController.getInstance().getPlayId();
        VideoPlayerStatHelper.getInstance().markStallEnd(curPlayId);
        playerController.showThumb(detailData.videoUrl, detailData.coverUrl);
        playerController.start();
    }

    @Override
    public final void playDetailData(int position, VideoDetailDataSource.DetailData data, boolean continuePlay) {
        super.playDetailData(position, data, continuePlay);
    }

    @Override
    public final void reloadCurrentVideo() {
        // Only repoints the controller at the URL; it does not start playback.
        if (playerController != null && detailData != null) {
            playerController.setPath(detailData.videoUrl);
        }
    }

    @Override
    public final void preplayVideo(int videoType) {
        // The player view is attached before the data check, so it is set even when preplay is
        // refused.
        playerController.setPlayerView(getVideoPlayerView());
        if (detailData == null) {
            Logger.error("VideoDetailActivity", " video data null , not support preplay");
        } else {
            int curPlayId = PlayerController.getInstance().getPlayId();
            VideoPlayerStatHelper.getInstance().markSwipeStart(getCurrentPosition(), videoType, curPlayId, getVideoId());
            playerController.showThumb(detailData.videoUrl, detailData.coverUrl);
            playerController.start();
        }
    }
}

/*
 * Bridges player events to LoadingAnimHelper: a pause change to paused starts the loading sweep, a
 * play stop fades it out, and play start and unpausing are ignored.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import com.eldatia.share.sdkvideoplayer.VideoPlayer;

import sg.bigo.log.LogDelegate;

final class PlayerStateListener implements VideoPlayer.PlayListener {
    final LoadingAnimHelper helper;

    PlayerStateListener(LoadingAnimHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onPlayStart() {
    }

    @Override
    public final void onPlayStop() {
        // fadeOutLoading does nothing unless the sweep is running.
        this.helper.fadeOutLoading();
        LogDelegate.info("LoadingAnimHelper", "onVideoStart stopVideoLoadingAnimWithAlpha");
    }

    @Override
    public final void onPauseChanged(boolean isPause) {
        if (isPause) {
            this.helper.showLoading();
            LogDelegate.info("LoadingAnimHelper", "bufferingPause startVideoLoadingAnim");
        }
    }
}

/*
 * Applies a stored visibility to the player's pause icon when run, logging an error instead if the
 * icon is missing; VideoPlayerView posts it to the UI thread.
 */
package com.eldatia.share.sdkvideoplayer;

import sg.bigo.log.Logger;

final class PauseIconRunnable implements Runnable {
    final VideoPlayerView playerView;
    final int visibility;

    PauseIconRunnable(VideoPlayerView view, int visibility) {
        this.playerView = view;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        if (this.playerView.pauseIcon != null) {
            this.playerView.pauseIcon.setVisibility(visibility);
        } else {
            Logger.error("VideoPlayerView", "setPauseIconVisible, but mPauseIcon is null.");
        }

    }
}

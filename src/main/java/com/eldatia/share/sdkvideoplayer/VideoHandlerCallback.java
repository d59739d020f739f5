/*
 * Acts on messages from VideoPlayerView: 1001 cancels pending messages and calls the static reset,
 * 1003 hides the thumbnail and overlays, 1005 shows the thumbnail; other codes are ignored.
 */
package com.eldatia.share.sdkvideoplayer;

import android.os.Handler;
import android.os.Message;

final class VideoHandlerCallback implements Handler.Callback {
    final VideoPlayerView playerView;

    VideoHandlerCallback(VideoPlayerView view) {
        this.playerView = view;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001: {
                playerView.messageHandler.cancelPending();
                // pendingState is written by VideoPlayerView.sendStateMessage just before message
                // 1001 is sent.
                int state = playerView.pendingState;
                VideoPlayerView.reset();
                break;
            }
            case 1003: {
                playerView.showVideoState();
                break;
            }
            case 1005: {
                playerView.showThumbState();
                break;
            }
            default:
                break;
        }
        return true;
    }
}

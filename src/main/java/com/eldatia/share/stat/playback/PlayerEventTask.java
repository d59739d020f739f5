/*
 * Runnable that forwards a player's StreamInfo to VideoPlayerStatHelper.markPlaySessionEnd for
 * that player id when it is run.
 */
package com.eldatia.share.stat.playback;

import com.lorlator.mobile.localplayer.LocalPlayer.StreamInfo;

final class PlayerEventTask implements Runnable {
    final VideoPlayerStatHelper helper;
    final int playerId;
    final StreamInfo playerEvent;

    PlayerEventTask(VideoPlayerStatHelper helper, int playerId, StreamInfo playerEvent) {
        this.helper = helper;
        this.playerId = playerId;
        this.playerEvent = playerEvent;
    }

    public final void run() {
        this.helper.markPlaySessionEnd(this.playerId, playerEvent);
    }
}

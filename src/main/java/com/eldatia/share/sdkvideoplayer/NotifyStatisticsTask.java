/*
 * Holds a statistics type and stream info for the owning MediaSdkPlayer; when run, it passes only
 * the type to the listener's onSeekComplete, and does nothing if no listener is set.
 */
package com.eldatia.share.sdkvideoplayer;

import com.lorlator.mobile.localplayer.LocalPlayer;

final class NotifyStatisticsTask implements Runnable {

	final MediaSdkPlayer player;
	final int type;
	final LocalPlayer.StreamInfo streamInfo;

	NotifyStatisticsTask(MediaSdkPlayer owner, int type, LocalPlayer.StreamInfo streamInfo) {
		player = owner;
		this.type = type;
		this.streamInfo = streamInfo;
	}

	@Override
	public void run() {
		if (player.listener != null) {
			player.listener.onSeekComplete(type);
		}
	}
}

/*
 * Runnable that, when run, creates a new LocalPlayer and stores it in the owning MediaSdkPlayer's
 * localPlayer field, replacing any earlier one.
 */
package com.eldatia.share.sdkvideoplayer;

import com.lorlator.mobile.localplayer.LocalPlayer;

final class CreatePlayerTask implements Runnable {

	final MediaSdkPlayer player;

	CreatePlayerTask(MediaSdkPlayer owner) {
		player = owner;
	}

	@Override
	public void run() {		

		player.localPlayer = new LocalPlayer();
	}
}

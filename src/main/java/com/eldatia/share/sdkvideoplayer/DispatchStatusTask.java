/*
 * Runnable that carries one player event (play id, event code, value) and hands it to the owning
 * MediaSdkPlayer's listener when run; if no listener is set, it does nothing.
 */
package com.eldatia.share.sdkvideoplayer;

import sg.bigo.log.LogDelegate;

final class DispatchStatusTask implements Runnable {

	final MediaSdkPlayer player;
	final int playId;
	final int event;
	final int value;

	DispatchStatusTask(MediaSdkPlayer owner, int playId, int event, int value) {
		player = owner;
		this.playId = playId;
		this.event = event;
		this.value = value;
	}

	@Override
	public void run() {
		if (player.listener != null) {
			try {
				player.listener.onPlayerEvent(playId, event, value);
			} catch (Exception e) {
				// An Exception from the listener is logged and swallowed, so it does not escape
				// the thread running this task.
				LogDelegate.error("MediaSdkPlayer", e.getLocalizedMessage());
			}
		}
	}
}

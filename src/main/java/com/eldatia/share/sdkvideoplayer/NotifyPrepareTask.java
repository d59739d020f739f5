/*
 * VideoPlayerEvents creates this task when the network state changes, passing whether the new
 * network is Wi-Fi. run steps through the VideoPlayer's state listeners and then its play
 * listeners. Each pass is skipped when its list is null or empty.
 */
package com.eldatia.share.sdkvideoplayer;

import java.util.Iterator;

final class NotifyPrepareTask implements Runnable {

	final VideoPlayerEvents events;
	final boolean flag;

	NotifyPrepareTask(VideoPlayerEvents events, boolean isWifi) {
        this.events = events;
		flag = isWifi;
	}

	// Both listener lists are only walked through; no callback is made on them here.
	@Override
	public void run() {
		if (events.videoPlayer.stateListeners != null && events.videoPlayer.stateListeners.size() > 0) {
			Iterator<VideoPlayer.StateListener> iterator = events.videoPlayer.stateListeners.iterator();
			while (iterator.hasNext()) {
				iterator.next();
			}
		}

		if (events.videoPlayer.playListeners != null && events.videoPlayer.playListeners.size() > 0) {
			Iterator<VideoPlayer.PlayListener> iterator = events.videoPlayer.playListeners.iterator();
			while (iterator.hasNext()) {
				iterator.next();
			}
		}
	}
}

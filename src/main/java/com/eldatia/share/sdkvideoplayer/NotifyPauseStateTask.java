/*
 * When run, passes the stored flag to onPauseChanged on each PlayListener of the VideoPlayer
 * behind the given events; VideoPlayerEvents fills the flag with its focus-gone value.
 */
package com.eldatia.share.sdkvideoplayer;

final class NotifyPauseStateTask implements Runnable {

	final VideoPlayerEvents events;

	final boolean flag;

	NotifyPauseStateTask(VideoPlayerEvents events, boolean isGone) {
		flag = isGone;
		this.events = events;
	}

	@Override
	public void run() {
		if (events.videoPlayer.playListeners != null && events.videoPlayer.playListeners.size() > 0) {
			for (VideoPlayer.PlayListener listener : events.videoPlayer.playListeners) {
				listener.onPauseChanged(flag);
			}
		}
	}
}

/*
 * When run, calls onPlayStop on each PlayListener of the VideoPlayer reached through the given
 * events; a null or empty list does nothing.
 */
package com.eldatia.share.sdkvideoplayer;

final class NotifyPlayStopTask implements Runnable {

	final VideoPlayerEvents events;

	NotifyPlayStopTask(VideoPlayerEvents events) {
		this.events = events;
	}

	@Override
	public void run() {
		if (events.videoPlayer.playListeners != null && events.videoPlayer.playListeners.size() > 0) {
			for (VideoPlayer.PlayListener listener : events.videoPlayer.playListeners) {
				listener.onPlayStop();
			}
		}
	}
}

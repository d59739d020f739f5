/*
 * When run, passes the stored progress value to onProgress on each StateListener of the
 * VideoPlayer behind the given events; a null or empty list does nothing.
 */
package com.eldatia.share.sdkvideoplayer;

final class NotifyProgressTask implements Runnable {

	final VideoPlayerEvents events;

	final int progress;

	NotifyProgressTask(VideoPlayerEvents events, int progress) {
		this.events = events;
		this.progress = progress;
	}

	@Override
	public void run() {
		if (events.videoPlayer.stateListeners != null && events.videoPlayer.stateListeners.size() > 0) {
			for (VideoPlayer.StateListener listener : events.videoPlayer.stateListeners) {
				listener.onProgress(progress);
			}
		}
	}
}

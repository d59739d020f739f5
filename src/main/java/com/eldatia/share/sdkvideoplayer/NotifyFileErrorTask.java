/*
 * When run, calls onFileError on each StateListener of the VideoPlayer reached through the given
 * events; a null or empty list does nothing.
 */
package com.eldatia.share.sdkvideoplayer;

final class NotifyFileErrorTask implements Runnable {

	final VideoPlayerEvents events;

	NotifyFileErrorTask(VideoPlayerEvents events) {
		this.events = events;
	}

	@Override
	public void run() {
		if (events.videoPlayer.stateListeners != null && events.videoPlayer.stateListeners.size() > 0) {
			for (VideoPlayer.StateListener listener : events.videoPlayer.stateListeners) {
				listener.onFileError();
			}
		}				
	}
}

/*
 * Adapts PlayerController playback callbacks to one VideoPlayer. View updates run on the calling
 * thread, while listener notifications are posted to the UI thread as Notify tasks. Download
 * success, download failure and network-change tasks are posted only when the state listener list
 * exists. The other tasks are always posted and check their lists when they run.
 */
package com.eldatia.share.sdkvideoplayer;

import com.eldatia.share.utils.ChatUiHelper;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

final class VideoPlayerEvents implements PlayerController.PlaybackListener {

	final VideoPlayer videoPlayer;

	VideoPlayerEvents(VideoPlayer owner) {
		videoPlayer = owner;
	}

	@Override
	public void onProgress(int progress) {
		videoPlayer.playerView.setState(progress);
		ThreadUtils.runOnUiThread(new NotifyProgressTask(this, progress));
	}

	@Override
	public void onDownloadSuccess() {
		if (videoPlayer.stateListeners != null) {
			ThreadUtils.runOnUiThread(new NotifyFileSuccessTask(this));
		}
	}

	@Override
	public void onDownloadFailed(int i) {
		// A no-network toast is shown for every download failure whatever the error code, which is
		// only logged.
		ChatUiHelper.showNoNetworkToast(videoPlayer.playerView.getContext());
		LogDelegate.info("VideoPlayer", "FileTransfer: errorCode=" + i);
		if (videoPlayer.stateListeners != null) {
			ThreadUtils.runOnUiThread(new NotifyFileErrorTask(this));
		}
	}

	@Override
	public void onError() {
		videoPlayer.playerView.requestShowVideo();

		ThreadUtils.runOnUiThread(new NotifyPlayStopTask(this));
		// The wake lock is taken only while the player has a started session, and isLoading is
		// cleared so isLoaded returns true.
		if (videoPlayer.isStarted()) {
			videoPlayer.acquireWakeLock();
		}
		if (videoPlayer.isLoading) {
			videoPlayer.isLoading = false;
		}
	}

	@Override
	public void onPrepared() {
		videoPlayer.playerView.requestHideVideo();

	}

	@Override
	public void onNetworkChanged(boolean isWifi) {
		if (videoPlayer.stateListeners != null) {
			ThreadUtils.runOnUiThread(new NotifyPrepareTask(this, isWifi));
		}
	}

	@Override
	public void onDownloadStart() {
		ThreadUtils.runOnUiThread(new NotifyPlayStartTask(this));
	}

	@Override
	public void onAudioFocusChanged(boolean isFocusGone) {
		ThreadUtils.runOnUiThread(new NotifyPauseStateTask(this, isFocusGone));
	}
}

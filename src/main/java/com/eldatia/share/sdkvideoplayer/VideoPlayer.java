/*
 * Drives one video surface through the process-wide PlayerController. start prepares the thumbnail
 * URL with a VideoPlayerEvents listener, binds the view's texture and starts playback. stop,
 * suspend and resume pause, release or take a screen wake lock. The enabled flag gates start;
 * disable releases audio focus and enable requests it. started tracks a running session and
 * stopped a paused one. VideoPlayerEvents reads playerView, isLoading and both listener lists
 * directly. start, resume and showThumb use playerView without a null check, so setPlayerView must
 * come first.
 */
package com.eldatia.share.sdkvideoplayer;

import android.content.Context;
import android.os.PowerManager;

import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

/**
 * 播放器, 通过共享的 PlayerController 播放并更新 VideoPlayerView 的界面状态
 * {@link #start()} {@link #stop()} {@link #resume()}
 */
public final class VideoPlayer implements VideoDetailPageStatHelper.SessionProvider {

	public interface PlayListener {

		void onPlayStart();

		void onPlayStop();

		void onPauseChanged(boolean pause);

	}

	/**
	 * Null until addStateListener is first called; the notify tasks check for null before
	 * iterating.
	 */
	List<VideoPlayer.StateListener> stateListeners;

	List<VideoPlayer.PlayListener> playListeners;

	private PlayerController.PlaybackListener playerListener = null;

	/**
	 * Read directly by VideoPlayerEvents to update progress and to show or hide the video.
	 */
	VideoPlayerView playerView;	

	//loading not ready
	boolean isLoading = true;

	/**
	 * The shared PlayerController singleton, taken once in the constructor.
	 */
	private PlayerController mediaPlayer;

	private PowerManager.WakeLock wakeLock;

	public interface StateListener { //PlayerController.PlaybackListener -> onFileSuccess(回调) -> VideoPlayer.StateListener
		void onProgress(int progress);
		void onFileSuccess();
		void onFileError();
	}

	public VideoPlayer() {
		playerListener = new VideoPlayerEvents(this);		
		mediaPlayer = PlayerController.getInstance();
	}

	/**
	 * Marks the player enabled and requests audio focus for it; disable reverses both.
	 */
	public void enable() {
		enabled = true;
		bindPlayer();
	}

	public void disable() {
		enabled = false;
		mediaPlayer.releaseAudioFocus(this);
	}

	//default true
	private boolean enabled = true;

	public void bindPlayer() {
		mediaPlayer.requestAudioFocus(this);
	}

	public void setPlayerView(final VideoPlayerView view) {
		// Switching to a different view first resets the old one to its thumbnail state; setting
		// the same view again does nothing.
		if (playerView != view) {
			if (playerView != null) {
				playerView.showThumbState();
			}
			playerView = view;
		}
	}

	private String thumbUrl;

	/**
	 * Stores the URL for a later start and shows the thumb view; tag is only logged, with a fixed
	 * message when it is null.
	 */
	public void showThumb(String thumb, String tag) {
		this.thumbUrl = thumb;
		LogDelegate.debug("VideoPlayer", tag == null ? "mThumbUrl is empty" : tag);
		playerView.setThumbViewVisible(true);
	}

	public void updatePauseIcon(boolean show) {
		if (playerView != null) {
			playerView.setPauseIconVisible(show);
		} else {
			Logger.error("VideoPlayer", "setPauseIconVisible, but mVideoPlayerView is null.");
		}
	}

	public boolean isLoaded() {
		return !isLoading;
	}

	private boolean started = false;
	private boolean stopped = false;

	public void start() {
		// start does nothing while disabled, and a second call does nothing until stop clears
		// started.
		if (!enabled) return;

		if (!started) {
			started = true;
			stopped = false;
			isLoading = true;
			// The stat helper gets the play id before prepare is called with the thumbnail URL.
			// Then the texture view is bound, the cover is shown only when the local player is
			// ready, and playback starts.
			VideoPlayerStatHelper.getInstance().setPlayId(mediaPlayer.getPlayId(), thumbUrl);
			playerView.showThumbState();
			mediaPlayer.prepare(thumbUrl, playerListener, false);
			mediaPlayer.setTextureView(playerView.getAndBindTextureView());
			playerView.setCoverVisible(mediaPlayer.isLocalReady());
			updatePauseIcon(false);
			mediaPlayer.start();
		}
	}

	public void setPath(String path) {
		if (mediaPlayer != null) {
			mediaPlayer.resumeDownload(path);
		}
	}

	public boolean isPlayerReady() {
		return mediaPlayer != null && mediaPlayer.isLocalReady();
	}

	public void stop() {
		// Clears started so start can run again but leaves stopped unchanged; isLoading returns to
		// true, so isLoaded reports false.
		started = false;
		updatePauseIcon(false);
		mediaPlayer.stop();
		isLoading = true;
		releaseWakeLock();
	}

	/**
	 * Rebinds the texture before resuming, clears stopped and takes the wake lock; it does not
	 * check enabled or started.
	 */
	public void resume() {
		mediaPlayer.setTextureView(playerView.getAndBindTextureView());
		updatePauseIcon(false);
		mediaPlayer.resume();
		stopped = false;
		acquireWakeLock();
	}

	/**
	 * 该方法seek到指定的播放进度
	 */
	public void seek(int progress) {
		mediaPlayer.seekTo(progress);
	}

	public int getPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Pauses rather than stops: started stays true, stopped becomes true and the wake lock is
	 * released.
	 */
	public void suspend() {
		updatePauseIcon(false);
		mediaPlayer.pause();
		stopped = true;
		releaseWakeLock();
	}

	void acquireWakeLock() {
		// The lock is created once with reference counting off, so a single release frees it
		// whatever the number of acquire calls; a null PowerManager is only logged.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
			if (pm != null) {
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "kk_player_wakelock");
			} else {
				LogDelegate.error("VideoPlayer", "pm is null");
			}
			wakeLock.setReferenceCounted(false);
		}

		// The acquire has a MINUTES_10 timeout, so the lock lapses on its own after ten minutes.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire(MINUTES_10);
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
				// The reference is dropped only when the lock was held, so the next acquire
				// creates a new lock.
				wakeLock = null;
			}
		}
	}

	public void release() {
		PlayerController.deleteCacheFile(thumbUrl);
	}

	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	private static final int MINUTES_10 = 10 * 60 * 1000;

	@Override
	public int getSessionId() {
		// The session id is the shared controller's current play id, not a value kept by this
		// instance.
		return PlayerController.getInstance().getPlayId();
	}
	public void addStateListener(StateListener listener) {
		if (stateListeners == null) {
			stateListeners = new ArrayList<>();
		}
		// contains checks with equals, so a listener equal to one already in the list is not added
		// again.
		if (!stateListeners.contains(listener))
			stateListeners.add(listener);
	}

	public void clearStateListeners() {
		// Null or empty lists are skipped, and an UnsupportedOperationException from clear is
		// ignored.
		if (!CollectionUtils.isCollectionEmpty(stateListeners)) {
			try {
				stateListeners.clear();
			} catch (UnsupportedOperationException ignored) {
			}
		}
	}

	public void addPlayListener(PlayListener listener) {
		if (playListeners == null) {
			playListeners = new ArrayList<>();
		}
		if (!playListeners.contains(listener))
			playListeners.add(listener);
	}

	public void removePlayListener(PlayListener listener) {
		if (!CollectionUtils.isCollectionEmpty(playListeners)) {
			playListeners.remove(listener);
		}
	}

	public void clearPlayListeners() {
		if (playListeners != null) {
			playListeners.clear();
		}
	}
}

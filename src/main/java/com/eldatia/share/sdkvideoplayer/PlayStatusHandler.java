/*
 * Receives MediaSdkPlayer callbacks for the shared PlayerController and turns them into controller
 * state changes, listener calls, download actions and playback statistics. onPlayerEvent and
 * onPlayStatus apply the same filter, dropping notices whose play id is not the current one.
 * onPlayStatus records stream info for status 11 before that filter runs. onSeekComplete restarts
 * playback only when playStatus is 2, and onStatistics sends a session's stream info to the stat
 * helper without filtering.
 */
package com.eldatia.share.sdkvideoplayer;

import android.os.SystemClock;
import android.text.TextUtils;

import com.eldatia.share.filetransfer.TransferManager;
import com.eldatia.share.filetransfer.TransferRequests;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.detail.utils.PlayStatistics;
import com.lorlator.mobile.localplayer.LocalPlayer;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

final class PlayStatusHandler implements MediaSdkPlayer.PlayerCallback {

	final PlayerController controller;

	PlayStatusHandler(PlayerController owner) {
		controller = owner;
	}

	@Override
	public void onSeekComplete(int playId) {
		LogDelegate.info("Player_", "onPlayStatics " + playId);
		// The local player and the online path are started only when the controller's playStatus
		// is 2; for any other status the callback is ignored.
		if (controller.playStatus == 2) {
			controller.localPlayer.start();
			controller.startOnline();
		}
	}

	@Override
	public void onPlayerEvent(int playId, int state, int extra) {
		// An event is handled if it carries the current playId (never when playId is -1), if
		// isTransferStatus accepts the state regardless of id, or if it is state 8 while playStatus is
		// 2.
		if (!(controller.playId != -1 && controller.playId == playId || PlayerController.isTransferStatus(state)
				|| controller.playStatus == 2 && state == 8)) {
			LogDelegate.info("Player_", "onPlayStatus: old notice, drop! " + playId + ", " + state + ", " + extra);
			return;
		}
		LogDelegate.info("Player_", "stat " + state);
		switch (state) {
			// State 1 is passed to the listener's onError; in VideoPlayerEvents that shows the
			// video, posts play-stop notices and clears the loading flag.
			case 1:
				if (controller.listener != null) {
					Logger.info("Player_X", "play start " + controller.playId);
					controller.listener.onError();
				} else {
					Logger.info("Player_X", "mListener is null");
				}
				break;
			case 5:
				// State 5 only stores extra in the controller's pendingSeek.
				controller.pendingSeek = extra;
				break;
			case 8:
				LogDelegate.info("Player_", "stoped id " + controller.playId + " " + extra);
				if (controller.listener != null) {
					// The listener is told the network is Wi-Fi only when extra equals 2; any
					// other value passes false.
					controller.listener.onNetworkChanged(extra == 2);
				}

				break;
			case 2:
				LogDelegate.info("Player_", "onPaused  " + playId + " " + extra);
				if(controller.listener != null) {
					// An extra of 0 is passed as true, meaning focus is gone; any nonzero extra
					// passes false.
					controller.listener.onAudioFocusChanged(extra == 0);
				}
				break;
			case 3:
				if (controller.listener != null) {
					controller.listener.onDownloadStart();
				}
				break;
			case 9: {
				// State 9 prepares the online path, then sets progress to 100 before notifying, so
				// listeners receive a complete value.
				controller.prepareOnline();
				controller.progress = 100;
				controller.notifyProgress();
				break;
			}
			case 6:
				if (controller.listener != null) {
					controller.listener.onPrepared();
				}
				Logger.info("Player_X", "err " + extra + ", id " + controller.playId);
				// After the listener call, extra is reported through sendTokenParams together with
				// the values 21 and 10.
				TransferRequests.sendTokenParams(21, 10, extra);
				break;
			case 10:
				Logger.info("Player_X", "mq status changed " + extra + ", mPlayId " + controller.playId);
				// An extra of 1 sets the URL's transfer status to 1. Any other value starts a
				// download of playUrl into cacheFilePath, but only when playUrl is non-empty.
				if (extra == 1) {
					TransferManager.getInstance().setStatus(controller.playUrl, 1);
				} else if (!TextUtils.isEmpty(controller.playUrl)) {
					TransferManager.getInstance().startDownload(controller.playUrl, controller.cacheFilePath, 1, controller.downloadProgressListener, controller.downloadCallback);
				}
				break;
		}
	}

	@Override
	public void onPlayStatus(int playId, int status, int data) {
		// Status 11 is handled before the play-id filter, so its stream info is recorded even for
		// notices from other sessions.
		switch (status) {
			case 11:
				// data packs three fields: bits 0-15 times 8, bits 16-22, and bits 23 and up
				// with sign extension. For example 0x00030064 gives 800, 3 and 0.
				PlayStatistics.instance.setStreamInfo((data & 65535) * 8, ((0x7f0000 & data) >> 16), (data & -8388608) >> 23);
				break;
		}
		if (!(controller.playId != -1 && controller.playId == playId || PlayerController.isTransferStatus(status)
				|| controller.playStatus == 2 && status == 8)) {
			LogDelegate.info("Player_", "onPlayStatus: old notice, drop! " + playId + ", " + status + ", " + data);
			return;
		}
		switch (status) {
			case 0: {
				// Preparation is marked under the controller's current playId, not the incoming
				// id; the two can differ when isTransferStatus let the notice through.
				VideoPlayerStatHelper.getInstance().markOnPrepared(controller.playId);
			}
			break;
			case 1:
				VideoPlayerStatHelper.getInstance().markMediaOnStartReal(playId);
				VideoPlayerStatHelper.getInstance().markMediaOnStart(playId);
				PlayStatistics.instance.markPlayStarted();
				PlayStatistics.instance.setLocalVideoSize(controller.localPlayer.getVideoSize().second);
				
				if(controller.downloadFinished) {
					VideoPlayerStatHelper.getInstance().startVideoClick(controller.playId, controller.getStartTime());
				}
				// On start, loadCount becomes 3. If a pause time is pending, the elapsed
				// milliseconds since then are added to retryCount and lastEventTime is reset to
				// -1. For example, a pause at 10000 and a start at 12500 add 2500.
				controller.statsState.loadCount = 3;
				if (controller.statsState.lastEventTime > 0) {
					controller.statsState.retryCount += (int)(SystemClock.elapsedRealtime() - controller.statsState.lastEventTime);
					controller.statsState.lastEventTime = -1;
				}
				break;
			case 2: {
					Logger.info("Player_", "onPaused  " + playId + " " + data);
					if (data == 0) {
						controller.statsState.loadCount = 4;
					}

					// A pause time is recorded only when none is pending (-1), so repeated pauses
					// keep the first time. errorCount grows only when that first notice has data
					// 0.
					if(controller.statsState.lastEventTime == -1) {
						controller.statsState.lastEventTime = SystemClock.elapsedRealtime();
						if(data == 0) {
							controller.statsState.errorCount++;
						}
					}
				}
				break;
			case 3:
				// Status 3 adds one to seekCount.
				controller.statsState.seekCount++;
				break;
			case 10:
				if (data == 1) {
					// Autoplay is marked only when data is 1.
					VideoPlayerStatHelper.getInstance().markAutoPlay(controller.playId);
				}
				break;
			case 7: {
				LogDelegate.info("Player_", "onFastStartStateChanged " + data);
				// Status 7's data serves both as the download type and as the load-watch support
				// value.
				PlayStatistics.instance.setDownloadType(data);
				VideoPlayerStatHelper.getInstance().markLoadWatchSupport(controller.playId, data);
			}
			break;
		}
	}

	@Override
	public void onStatistics(int playId, LocalPlayer.StreamInfo stat) {
		Logger.info("Player_X", "play statics " + playId);
		// Submission runs for every play id; no old-notice filter applies here.
		VideoPlayerStatHelper.getInstance().submitPlaySessionStat(playId, stat);
	}
}

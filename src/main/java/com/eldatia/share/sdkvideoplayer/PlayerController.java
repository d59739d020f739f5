/*
 * Singleton that runs one video play at a time. For a URL it plays a cached file when offline,
 * takes over a running pre-download of the same URL, or starts a new download into a cache file,
 * then prepares and starts the media player. Online prepare and start wait as pending flags until
 * PlayErrorHandler sets canPlayOnline. DownloadTaskListener, PlayErrorHandler and
 * PredownloadCallback write the package-private state, progress, playId and task id fields
 * directly. stop resets per-play fields and keeps the last task id so that task's late events are
 * ignored.
 */
package com.eldatia.share.sdkvideoplayer;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.TextureView;

import com.eldatia.share.R;
import com.eldatia.share.filetransfer.TransferManager;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.playback.PlayStatCounters;
import com.eldatia.share.stat.playback.PreDownloadStatHelper;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.detail.utils.PlayStatistics;
import com.eldatia.share.utils.VideoFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.common.AppContextHolder;
import sg.bigo.core.task.TaskType;

public class PlayerController {

    private static final String TAG = "Player_";

    static {
        // Runs once at class load, recording the transfer manager's download strategy as the
        // starting download mode.
        PlayStatistics.instance.setDownloadMode(TransferManager.getInstance().getDownloadStrategy());
    }

    @MainThread
    final void requestAudioFocus(Object owner) {
        sg.bigo.log.LogDelegate.info(TAG, "requestAudioFocus: " + owner);

        // The first owner added mutes the player and removing the last one unmutes it. Re-adding a
        // known owner or removing an unknown one changes nothing. Example: add A mutes, add B
        // nothing, remove A nothing, remove B unmutes.
        int oldSize = this.audioFocusOwners.size();

        if (this.audioFocusOwners.add(owner)
                && oldSize == 0
                && this.audioFocusOwners.size() > 0) {

            sg.bigo.log.LogDelegate.info(TAG, "enableAudioFocus(true): ");

            this.localPlayer.setMuted(true);
        }
    }

    @MainThread
    final void releaseAudioFocus(Object owner) {
        sg.bigo.log.LogDelegate.info(TAG, "releaseAudioFocus: " + owner);

        int oldSize = this.audioFocusOwners.size();

        if (this.audioFocusOwners.remove(owner)
                && oldSize > 0
                && this.audioFocusOwners.size() == 0) {

            sg.bigo.log.LogDelegate.info(TAG, "enableAudioFocus(false): ");

            this.localPlayer.setMuted(false);
        }
    }

    /**
     * Public and unassigned here; CallbackDispatcher skips it while it is null.
     */
    public CopyOnWriteArrayList<StateListener> callbacks;

    public interface StateListener {
        void onDownloadSuccess();
    }

    /**
     * Callbacks for the current play, held in listener. prepare replaces it unless fromCache is
     * true, and stop drops it only when the network was unavailable.
     */
    public interface PlaybackListener {
        void onPrepared();

        void onError();

        void onDownloadStart();

        void onDownloadFailed(int errorCode);

        void onNetworkChanged(boolean available);

        void onDownloadSuccess();

        /**
         * Update progress
         *
         * @param progress range : [0,100]
         */
        void onProgress(int progress);

        void onAudioFocusChanged(boolean gain);
    }

    private TransferManager.StateCallback stateCallback = new CallbackDispatcher(this);
    private static volatile PlayerController instance;
    private Set<Object> audioFocusOwners = new HashSet<>();
    /**
     * 0 idle, 1 downloading, 2 downloaded, 3 download failed, 4 playing the cached file
     */
    int state = 0;

    /**
     * Last download percent: -1 before any event, 0 after stop, and 100 once the cached file is
     * used.
     */
    int progress = -1;

    /**
     * Compared by prepare to detect a repeated request for the same video; null after stop.
     */
    private String originalUrl;

    String playUrl;

    String cacheFilePath;

    /**
     * Set when playback uses the cached file; only then may notifyProgress report 100.
     */
    boolean fromLocal = false;
    long currentTaskId = -1;
    /**
     * Task id current at the last stop; DownloadTaskListener treats its events as stale.
     */
    long lastTaskId = -1;
    boolean downloadFinished = false;
    boolean networkAvailable = true;
    int playId = -1;

    /**
     * 1 after prepare with a listener or after resume, 4 after pause, 2 after stop; stopIfNewPlay
     * reads it.
     */
    int playStatus = 0;
    PlaybackListener listener;
    /**
     * Set when a download result reaches PlayErrorHandler; cleared by prepare for a new URL and by
     * stop.
     */
    boolean canPlayOnline = false;
    private boolean prepareOnlinePending = false;
    private boolean startOnlinePending = false;
    /**
     * Start time of each pre-download, keyed by URL. It is written on the network task and read in
     * prepare, so every access locks the map. prepare removes the entry it uses.
     */
    final Map<String, Long> preDownloadTimes = new HashMap<>(5);

    /**
     * URLs prepared without a listener; stopIfNewPlay counts a URL not in it as a new play.
     */
    private List<String> urlHistory = new ArrayList<>();

    private long startTime;

    /**
     * -1 when no seek waits; consumePendingSeek returns the value once and resets it.
     */
    int pendingSeek = -1;

    sg.bigo.sdk.filetransfer.TransferController downloadProgressListener = new DownloadTaskListener(this);

    /**
     * download result callback
     */
    TransferManager.ResultCallback downloadCallback = new PlayErrorHandler(this);

    private MediaSdkPlayer.PlayerCallback localCallback = new PlayStatusHandler(this);

    MediaSdkPlayer localPlayer = MediaSdkPlayer.getInstance();
    TransferManager downloader = TransferManager.getInstance();
    /**
     * loadCount is set to 0 and 1 in prepare, 2 on start, 5 on pause, 6 and 7 by PlayErrorHandler,
     * and 7 by PredownloadCallback. stop submits it with the play's stats.
     */
    PlayStatCounters statsState;

    /**
     * Double-checked locking on the volatile field creates the instance once, even when first
     * calls run at the same time.
     */
    public static PlayerController getInstance() {
        if (instance == null) {
            synchronized (PlayerController.class) {
                if (instance == null) {
                    instance = new PlayerController();
                }
            }
        }
        return instance;
    }

    private PlayerController() {
        this.downloader.registerStateCallback(this.stateCallback);
        this.statsState = PlayStatCounters.INSTANCE;
    }

    public final void preDownload(List<String> urls) {
        TransferManager.getInstance();
        TransferManager.prepareForPreDownload();
        // Only the transfer preparation runs on the caller's thread; the per-URL checks and
        // downloads run as a network task.
        sg.bigo.core.task.TaskScheduler.getInstance().execute(TaskType.NETWORK, new PreDownloadTask(this, urls));
    }

    public final void release() {
        // An active pre-download is recorded as ended with -1 before all pre-downloads stop.
        if (TransferManager.getInstance().isPreDownloading()) {
            PreDownloadStatHelper.getInstance().markEnd(TransferManager.getInstance().getPreDownloadUrl(), -1);
        }
        this.downloader.stopPreDownload();
    }

    /**
     * ready to playback, bind to view
     *
     * @param textureView
     */
    public final void setTextureView(TextureView textureView) {
        localPlayer.setDisplayView(textureView);
    }

    /**
     * start playback
     */
    public final void start() {

        // A cached file in state 0 or 4 plays at once. Otherwise the start is deferred until
        // canPlayOnline is set, and startOnline tries it right away in case it already is.
        if (isLocalReady()) {
            sg.bigo.log.Logger.debug("Player_X", "start local " + playId);
            sg.bigo.common.ThreadUtils.runOnUiThread(new CacheSizeReporter(this));

            statsState.loadCount = 2;

            localPlayer.start();
            VideoPlayerStatHelper.getInstance().markPrepareStart(playId);
        } else {
            startOnlinePending = true;
            startOnline();
        }
    }

    /**
     * Starts the prepared player without start's checks; PlayErrorHandler calls it after preparing
     * the cached file.
     */
    public final void startLocal() {

        sg.bigo.log.Logger.debug("Player_X", "start local2, id " + playId);
        statsState.loadCount = 2;

        localPlayer.start();
        VideoPlayerStatHelper.getInstance().markPrepareStart(playId);
    }

    public final void stop() {
        sg.bigo.log.Logger.debug("Player_X", "stop " + playId);

        playStatus = 2;

        // Stats are submitted before playId is reset to -1 below.
        VideoPlayerStatHelper.getInstance().submitBackgroundTask(playId, statsState.loadCount);

        TransferManager.getInstance().stopDownload(playUrl, 0);
        this.originalUrl = null;
        this.playUrl = null;
        this.cacheFilePath = null;
        this.state = 0;
        this.startTime = 0L;
        this.progress = 0;
        this.canPlayOnline = false;
        // The running task id, if any, becomes lastTaskId so its late events are ignored. When
        // there is no task, the earlier lastTaskId stays.
        if (this.currentTaskId != -1L) {
            this.lastTaskId = this.currentTaskId;
        }
        this.currentTaskId = -1;
        this.urlHistory.clear();
        // With a network the player is stopped. Without one, the player's listener, the
        // PlaybackListener and this play's stats are dropped instead.
        if (this.networkAvailable) {
            this.localPlayer.stop();
        } else {
            sg.bigo.log.Logger.debug("Player_X", "err network");
            this.localPlayer.clearListener();
            this.listener = null;
            VideoPlayerStatHelper.getInstance().removePlayerStat(playId);
        }
        this.networkAvailable = true;
        this.localPlayer.setDisplayView((TextureView) null);
        this.statsState.seekCount = 0;
        this.statsState.reset();
        this.playId = -1;
    }

    /**
     * Stops in three cases: a saved Bundle means the activity was recreated, a paused play has a
     * valid id, or an active play gets a non-empty URL not in urlHistory.
     */
    public final void stopIfNewPlay(Bundle activityState, String playUrl) {
        if (activityState != null) {
            this.stop();
            sg.bigo.log.Logger.debug("Player_X", "activity restart");
        } else if (4 == this.playStatus && this.playId > 0) {
            this.stop();
            sg.bigo.log.Logger.debug("Player_X", "play is paused");
        } else if (!TextUtils.isEmpty(playUrl)
                && !this.urlHistory.contains(playUrl)
                && 1 == this.playStatus) {
            this.stop();
            sg.bigo.log.Logger.debug("Player_X", "new play");
        } else {
            sg.bigo.log.Logger.debug("Player_X", "no need stop");
        }
    }

    final void prepareOnline() {

        // The prepare happens once per pending request, and only after canPlayOnline is set and
        // playUrl is known; otherwise the flag waits for a later call.
        if (prepareOnlinePending) {

            if (canPlayOnline && !TextUtils.isEmpty(playUrl)) {
                this.playId = localPlayer.prepare(playUrl, null);

                sg.bigo.log.Logger.debug("Player_X", "prepareOnline " + playId);

                prepareOnlinePending = false;
            }
        }
    }

    final void startOnline() {
        // The flag survives until canPlayOnline allows the start, so start() and the download
        // result may arrive in either order.
        if (startOnlinePending) {

            if (canPlayOnline) {
                sg.bigo.log.Logger.debug("Player_X", "startOnline " + playId);
                localPlayer.start();
                VideoPlayerStatHelper.getInstance().markPrepareStart(playId);

                startOnlinePending = false;
            }
        }
    }

    public final void seekTo(int millisecond) {
        this.localPlayer.seekTo(millisecond);
    }

    public final int getCurrentPosition() {
        return this.localPlayer.getPosition();
    }

    /**
     * Restart the download of the given url after it failed
     *
     * @param url
     */
    public final void resumeDownload(String url) {
        // Only a failed download (state 3) of the current URL restarts; any other state, or a
        // different or empty URL, is ignored.
        if (state == 3 && !TextUtils.isEmpty(url) && url.equals(playUrl)) {
            startDownload();
        } else {
            sg.bigo.log.LogDelegate.debug(TAG, "resumeDownload: no need resume");
        }
    }

    public final long getStartTime() {
        return this.startTime;
    }

    /**
     * check local cache exists
     *
     * @return
     */
    private boolean isCacheFileExists() {
        return TextUtils.isEmpty(this.cacheFilePath) ? false : (new File(this.cacheFilePath)).exists();
    }

    /**
     * check if data exists
     *
     * @return
     */
    public final boolean isLocalReady() {
        // States 1 to 3 give false even if the file exists, so start waits for the online path.
        int currentState = this.state;
        return (currentState == 0 || currentState == 4) && this.isCacheFileExists();
    }

    /**
     * get cache file size
     *
     * @return
     */
    public final int getCacheFileSize() {
        // A missing path or file gives 0, because File.length returns 0 for a file that does not
        // exist.
        int size = 0;

        if (!TextUtils.isEmpty(this.cacheFilePath)) {
            try {
                size = (int) (new File(this.cacheFilePath)).length();
            } catch (NullPointerException ignored) {
            }
        }

        return size;
    }

    /**
     * delete cache file
     *
     * @param url
     */
    public static void deleteCacheFile(String url) {
        File cacheFile = VideoFileUtils.getVideoCacheFile(AppContextHolder.getContext(), url, false);

        if (cacheFile != null) {
            cacheFile.delete();
        }

    }

    /**
     * Runs on the network task. It stops earlier pre-downloads, clears stored times, and then, for
     * each uncached URL, records its start time and starts a pre-download that reports to
     * DownloadStatReporter.
     */
    final void preDownloadUrls(List urls) {

        if (urls != null && !urls.isEmpty()) {

            downloader.stopPreDownload();

            synchronized (this.preDownloadTimes) {
                this.preDownloadTimes.clear();
            }

            for (int i = 0; i < urls.size(); ++i) {
                String url = (String) urls.get(i);
                String cacheFilePath = "";
                File cacheFile = VideoFileUtils.getVideoCacheFile(AppContextHolder.getContext(), url, true);

                if (cacheFile != null) {
                    cacheFilePath = cacheFile.getAbsolutePath();
                }

                boolean exists = false;

                if (!TextUtils.isEmpty(cacheFilePath)) {
                    File file = new File(cacheFilePath);
                    exists = file.exists();
                }

                if (exists) {
                    sg.bigo.log.Logger.debug(TAG, "preDownload: " + cacheFilePath + " is already downloaded");
                } else {

                    // An empty cache path ends the whole loop, so later URLs are not
                    // pre-downloaded.
                    if (TextUtils.isEmpty(cacheFilePath)) {
                        return;
                    }

                    synchronized (this.preDownloadTimes) {
                        this.preDownloadTimes.put(url, SystemClock.elapsedRealtime());
                    }

                    sg.bigo.log.Logger.debug("Player_X", "start predownload  " + url);
                    this.downloader.preDownload(url, cacheFilePath, new DownloadStatReporter(this, url));
                }
            }
        } else {
            sg.bigo.log.Logger.warn(TAG, "preDownload: urls is empty");
        }
    }

    /**
     * start play
     *
     * @param actualUrl url
     * @param playCb    callback
     * @param fromCache when true the current listener is kept
     */
    public final void prepare(String actualUrl, PlaybackListener playCb, boolean fromCache) {

        // A null or empty URL is only logged.
        if (actualUrl != null && !"".equals(actualUrl)) {

            // With fromCache the previous listener stays, but a non-null playCb still marks the
            // play active.
            if (!fromCache) {
                this.listener = playCb;
            }

            if (playCb != null) {
                this.playStatus = 1;
            }

            sg.bigo.log.Logger.debug("Player_X", "prepare " + playCb);

            boolean preDownloading = this.downloader.isPreDownloading();

            // Same URL as the current play: nothing restarts. A new listener gets the current
            // progress and, for states 2 and 3, the result, with a failure reported as -1.
            if (actualUrl.equals(this.originalUrl)) {
                if (!fromCache
                        && this.state != 4
                        && this.state != 0
                        && this.listener != null) {
                    sg.bigo.log.LogDelegate.info(TAG, "notify predownload process " + this.progress);
                    this.notifyProgress();
                    if (this.state == 2) {
                        this.listener.onDownloadSuccess();
                    } else if (this.state == 3) {
                        this.listener.onDownloadFailed(-1);
                    }
                }
            } else {
                if (playCb == null) {
                    urlHistory.add(actualUrl);
                }

                boolean predownloaded = false;
                // A running pre-download of this URL is taken over; one for another URL is
                // stopped.
                if (preDownloading) {

                    if (actualUrl.equals(this.downloader.getPreDownloadUrl())) {
                        predownloaded = true;
                    } else {
                        this.downloader.stopPreDownload();
                    }
                }

                // Per-play flags are reset so nothing pending from the previous URL carries over.
                this.canPlayOnline = false;

                this.prepareOnlinePending = false;
                this.startOnlinePending = false;

                this.downloadFinished = false;

                // playId is cleared only when a listener is given; a listener-less prepare keeps
                // the old id.
                if (playCb != null) {
                    this.playId = -1;
                }

                this.statsState.reset();

                this.statsState.loadCount = 0;

                this.state = 0;
                this.originalUrl = actualUrl;

                File videoCacheFile = VideoFileUtils.getVideoCacheFile(AppContextHolder.getContext(), this.originalUrl, true);

                if (videoCacheFile != null) {
                    this.cacheFilePath = videoCacheFile.getAbsolutePath();
                }

                this.playUrl = this.originalUrl;
                this.localPlayer.setListener(this.localCallback);

                boolean connected = this.downloader.networkConnected;

                // without a known connection, check it and show a toast when it is missing
                this.networkAvailable = !connected
                        ? sg.bigo.common.NetworkUtils.checkNetworkAndToast(AppContextHolder.getContext().getString(R.string.network_not_available))
                        : connected;

                if (this.networkAvailable) {
                    this.statsState.loadCount = 1;

                    // Taking over: the pre-download's stats entry is closed with -1, and the start
                    // time comes from when that pre-download began.
                    if (predownloaded) {
                        PreDownloadStatHelper.getInstance().markEnd(TransferManager.getInstance().getPreDownloadUrl(), -1);

                        TransferManager.TaskCallback cb = new PredownloadCallback(this);

                        if (TextUtils.isEmpty(this.originalUrl)) {
                            sg.bigo.log.Logger.error("Player_X", "oriUrl null or cacheFilePath null " + this.originalUrl + ", " + this.cacheFilePath);
                            cb.onPredownloadError();
                        } else {
                            synchronized (this.preDownloadTimes) {
                                // The stored time is used once and removed; a missing or null
                                // entry falls back to now.
                                if (this.preDownloadTimes.containsKey(this.playUrl)) {
                                    if (this.preDownloadTimes.get(this.playUrl) != null) {
                                        this.startTime = this.preDownloadTimes.get(this.playUrl).longValue();
                                    } else {
                                        this.startTime = SystemClock.elapsedRealtime();
                                    }

                                    this.preDownloadTimes.remove(this.playUrl);
                                } else {
                                    this.startTime = SystemClock.elapsedRealtime();
                                }
                            }

                            this.state = 1;
                            sg.bigo.log.Logger.debug("Player_X", "predowntoplay " + this.playUrl);
                            // Progress events go to downloadProgressListener and the outcome goes
                            // to PredownloadCallback.
                            this.downloader.playPreDownload(this.playUrl, downloadProgressListener, cb);
                        }
                    } else {
                        this.startDownload();
                    }
                    // Online prepare is requested in every networked case. It runs now only if
                    // canPlayOnline is already set; otherwise it runs when PlayErrorHandler
                    // receives the download result.
                    this.prepareOnlinePending = true;
                    prepareOnline();

                } else if (this.isCacheFileExists()) {
                    this.state = 4;
                    this.fromLocal = true;
                    this.playId = this.localPlayer.prepare(this.playUrl, this.cacheFilePath);
                    VideoPlayerStatHelper.getInstance().setStatField(this.playId, "tokenhit", "2");
                    this.networkAvailable = true;

                    sg.bigo.log.Logger.debug("Player_X", "prepare local, playid " + this.playId + ", url " + this.playUrl + ", path " + this.cacheFilePath);
                } else {
                    // Offline with nothing cached: the prepare stays pending, since canPlayOnline
                    // was just cleared.
                    this.prepareOnlinePending = true;
                    this.prepareOnline();
                }
                VideoPlayerStatHelper.getInstance().setWaitStats(this.playId, this.statsState);
            }
        } else {
            sg.bigo.log.Logger.debug("Player_X", "prepare url " + actualUrl);
        }
    }

    /**
     * Each attempt, a resume included, restarts timing and sets state 1; both listeners receive
     * this download's events.
     */
    final void startDownload() {
        if (TextUtils.isEmpty(this.originalUrl)) {
            sg.bigo.log.Logger.error("Player_X", "oriUrl null or cacheFilePath null " + this.originalUrl);
        } else {
            this.startTime = SystemClock.elapsedRealtime();
            this.state = 1;
            sg.bigo.log.Logger.debug("Player_X", "start download " + this.playUrl + ", " + this.cacheFilePath);
            VideoPlayerStatHelper.getInstance().markMediaFirstFrame(this.playId);
            TransferManager.getInstance().startDownload(this.playUrl, this.cacheFilePath, 0, this.downloadProgressListener, this.downloadCallback);
        }
    }

    final void notifyProgress() {
        // Example: 120 becomes 100, then 99 when not playing from the cache; -1 becomes 0.
        int clamped = this.progress;
        if (clamped > 100) {
            clamped = 100;
        } else if (clamped < 0) {
            clamped = 0;
        }

        // only a finished local play may report 100
        if (clamped >= 100 && !this.fromLocal) {
            sg.bigo.log.Logger.debug(TAG, "progress force 99 ");
            clamped = 99;
        }

        if (this.listener != null) {
            this.listener.onProgress(clamped);
        }

        VideoDetailPageStatHelper.getInstance().setDownloadProcess(clamped);
    }

    public final void pause() {
        sg.bigo.log.Logger.debug("Player_X", "pause " + this.playId);
        this.localPlayer.pause();
        this.statsState.loadCount = 5;
        this.playStatus = 4;
        // Pause and resume also mark buffer end and buffer start in the per-play stats.
        VideoPlayerStatHelper.getInstance().markBufferEnd(this.playId);
    }

    public final void resume() {
        sg.bigo.log.Logger.debug("Player_X", "resume " + this.playId);
        this.localPlayer.resume();
        this.playStatus = 1;
        VideoPlayerStatHelper.getInstance().markBufferStart(this.playId);
    }

    /**
     * Statuses 7 (fast-start state) and 10 (transfer queue status) come from the download side,
     * which does not know the play id, so the handler accepts them for the current play.
     */
    static boolean isTransferStatus(int status) {
        return status == 7 || status == 10;
    }

    public final int consumePendingSeek() {
        int seek = this.pendingSeek;
        this.pendingSeek = -1;
        return seek;
    }

    public final int getPlayId() {
        return this.playId;
    }

    public final void clearListener() {
        this.listener = null;
    }

}

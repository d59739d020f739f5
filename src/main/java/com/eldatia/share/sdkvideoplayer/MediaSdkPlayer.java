/*
 * Wraps one native LocalPlayer behind a lazily built singleton and exposes playback control to the
 * app. getInstance creates the wrapper once and, whenever no LocalPlayer exists yet, preloads the
 * media libraries and builds the player only if preloading succeeded. The same config map is
 * pushed into the player at creation and again on every prepare. A seek requested before playback
 * starts is parked and replayed by start, and stop clears both position fields. Player callbacks
 * go two ways: posted to the UI thread as tasks and also sent straight to the registered
 * PlayerCallback.
 */
package com.eldatia.share.sdkvideoplayer;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;
import android.view.TextureView;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.SdkConfigLoader;
import com.lorlator.mobile.localplayer.LocalPlayer;
import com.lorlator.mobile.localplayer.LocalPlayerJniProxy;
import com.lorlator.mobile.localplayer.PlayerLog;

import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.RetryUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

public class MediaSdkPlayer implements LocalPlayer.LocalPlayerCallback {

    /**
     * Created on first getInstance under the class lock; the check outside the lock lets later
     * calls skip synchronization.
     */
    private static MediaSdkPlayer instance = null;

    LocalPlayer localPlayer;
    PlayerCallback listener;

    /**
     * Result of the last localPlayer.start(), or -1 before start and after stop; seekTo seeks
     * immediately only while this is above 0.
     */
    private int lastPlayPosition = -1;
    /**
     * Seek target waiting for playback to begin, with -1 meaning none; set by seekTo, replayed by
     * start, reset by stop.
     */
    private int pendingSeekPosition = -1;

    private final PhoneStateMonitor.StateListener stateListener = new CallStateListener(this);

    @Override
    public final void onProgress(final int mediaId, final int progress, final int duration) {
        LogDelegate.info("MediaSdkPlayer", "onPlayStatus id =" + mediaId + " stat  " + progress + " da=" + duration);
        // The status is posted to the UI thread and the listener is also called directly on the
        // current thread, so an Exception thrown by the listener is logged instead of propagating.
        ThreadUtils.runOnUiThread(new DispatchStatusTask(this, mediaId, progress, duration));
        if (listener != null) {
            try {
                listener.onPlayStatus(mediaId, progress, duration);
            } catch (Exception e) {
                LogDelegate.error("MediaSdkPlayer", e.getLocalizedMessage());
            }
        }
    }

    @Override
    public final void onStreamInfo(final int mediaId, LocalPlayer.StreamInfo streamInfo) {
        LogDelegate.info("MediaSdkPlayer", "onLocalPlayStatistics");
        ThreadUtils.runOnUiThread(new NotifyStatisticsTask(this, mediaId, streamInfo));
        if (listener != null) {
            try {
                listener.onStatistics(mediaId, streamInfo);
            } catch (Exception e) {
                LogDelegate.error("MediaSdkPlayer", e.getLocalizedMessage());
            }
        }
    }

    private MediaSdkPlayer() {
    }

    /**
     * Identity hash of the singleton, set once at creation and used only to tag log lines.
     */
    private static int instanceId;

    /**
     * Forwards the flag to setInSystemCallState; does nothing when no player has been created.
     */
    final void setLooping(boolean looping) {
        if (localPlayer != null) {
            localPlayer.setInSystemCallState(looping);
        }
    }

    /**
     * Called by getInstance only after MediaSdkManager reports the native libraries preloaded.
     */
    private void initPlayer(Context context) {
        LogDelegate.info("MediaSdkPlayer", "create " + instanceId);

        // The old player is released before replacement so its native instance is freed before a
        // new one is made.
        if (localPlayer != null) {
            LogDelegate.warn("MediaSdkPlayer", "create mLocalPlayer unreleased " + System.identityHashCode(localPlayer));
            localPlayer.release();
            localPlayer = null;
        }
        // The create, disableDebugMode and setCallback calls below dereference localPlayer, so
        // they depend on this retried task leaving it set.
        RetryUtils.runWithRetry(new CreatePlayerTask(this));

        localPlayer.create(context);
        localPlayer.disableDebugMode();
        localPlayer.setCallback(this);

        int[] keys = null;
        int[] values = null;

        // Copies the map into parallel arrays by index, e.g. {3=1, 7=0} gives keys [3,7] and
        // values [1,0] in iteration order; a null or empty map or an unbound service leaves both
        // null, so setConfig is skipped.
        try {
            final Map<Integer, Integer> sdkConfig = SdkConfigLoader.getSdkConfig();
            if (sdkConfig != null && !sdkConfig.isEmpty()) {
                keys = new int[sdkConfig.size()];
                values = new int[keys.length];
                int counter = 0;
                for (Map.Entry<Integer, Integer> entry : sdkConfig.entrySet()) {
                    keys[counter] = entry.getKey();
                    values[counter] = entry.getValue();
                    counter++;
                }
            }
        } catch (YYServiceUnboundException e) {
            // without the service the player keeps its default config
        }

        if (keys != null) {
            localPlayer.setConfig(keys, values);
        }

        final Context applicationContext = AppContextHolder.getContext();
        localPlayer.setHWDecoderForceDisabled(applicationContext.getSharedPreferences("sdk_settings", Context.MODE_PRIVATE).getBoolean("video_hardware_decoding_enabled", true));

        final PhoneStateMonitor instance = PhoneStateMonitor.getInstance();
        final PhoneStateMonitor.StateListener stateListener = this.stateListener;
        instance.addListener(stateListener);
    }

    public static MediaSdkPlayer getInstance() {
        if (instance == null) {
            synchronized (MediaSdkPlayer.class) {
                if (instance == null) {
                    instance = new MediaSdkPlayer();
                    instanceId = System.identityHashCode(instance);
                }
            }
        }

        // Runs on every call while no player exists, so a failed preload is tried again on the
        // next call; both logged steps are milliseconds elapsed since preloading began.
        if (instance.localPlayer == null) {
            long currentTimeMillis = SystemClock.elapsedRealtime();
            MediaSdkManager.preloadLibraries(AppContextHolder.getContext());

            Logger.error("MediaSdkPlayer", "step1 = " + (SystemClock.elapsedRealtime() - currentTimeMillis));

            if (MediaSdkManager.isPreloaded()) {
                instance.initPlayer(AppContextHolder.getContext());
            }

            Logger.error("MediaSdkPlayer", "step2 = " + (SystemClock.elapsedRealtime() - currentTimeMillis));
        }
        return instance;
    }

    public final void setMuted(boolean muted) {
        // Dereferences localPlayer without a null check, so a created player is required.
        localPlayer.setMuted(muted);
    }

    /**
     * Re-applies the current config before each prepare so values changed since creation take
     * effect, and returns the native prepare result unchanged; like setMuted it requires a created
     * player.
     */
    public final int prepare(String source, String extra) {
        int[] keys = null;
        int[] values = null;
        LogDelegate.info("MediaSdkPlayer", "prepare " + instanceId);
        try {
            final Map<Integer, Integer> sdkConfig = SdkConfigLoader.getSdkConfig();
            if (sdkConfig != null && !sdkConfig.isEmpty()) {
                keys = new int[sdkConfig.size()];
                values = new int[keys.length];
                int counter = 0;
                for (Map.Entry<Integer, Integer> entry : sdkConfig.entrySet()) {
                    keys[counter] = entry.getKey();
                    values[counter] = entry.getValue();
                    counter++;
                }
            }
        } catch (YYServiceUnboundException e) {
            // without the service the player keeps its default config
        }
        if (keys != null) {
            localPlayer.setConfig(keys, values);
        }
        PlayerLog.info("LocalPlayer", "setExtraTypeForABTest, is B type?false");
        // Always selects the non-B variant of the native A/B test before preparing.
        LocalPlayerJniProxy.nativeSetExtraTypeForABTest(false);
        return localPlayer.prepare(source, extra);
    }

    public final void setDisplayView(TextureView textureView) {
        LogDelegate.info("MediaSdkPlayer", "setShowView " + instanceId + " view " + System.identityHashCode(textureView));
        if (localPlayer == null) {
            LogDelegate.error("MediaSdkPlayer", "setShowView mLocalPlayer not created");
        } else {
            localPlayer.setShowView(textureView);
        }
    }

    public final void start() {
        LogDelegate.info("MediaSdkPlayer", "start " + instanceId);
        if (localPlayer == null) {
            LogDelegate.error("MediaSdkPlayer", "start mLocalPlayer not prepared");
        } else {
            // Stores start's return value, which gates immediate seeks, then replays any parked
            // seek; with none parked, the -1 passed just keeps the pending target cleared.
            lastPlayPosition = localPlayer.start();
            seekTo(pendingSeekPosition);
        }
    }

    public final void stop() {
        LogDelegate.info("MediaSdkPlayer", "stop " + instanceId);
        if (localPlayer == null) {
            LogDelegate.error("MediaSdkPlayer", "stop mLocalPlayer not prepared");
        } else {
            // Both position fields return to -1 so a later start neither reuses the old state nor
            // replays an old seek.
            lastPlayPosition = -1;
            localPlayer.stop();
            pendingSeekPosition = -1;
        }
    }

    /**
     * Example: seekTo(5000) before start parks 5000; if start then returns 1, the replayed call
     * seeks at once, but if start returns 0 or less the target stays parked. Values of 0 or below,
     * and calls with no player, clear the target instead.
     */
    public final void seekTo(int progress) {
        if (progress <= 0) {
            pendingSeekPosition = -1;
            return;
        }
        if (localPlayer != null) {
            if (lastPlayPosition > 0) {
                LogDelegate.info("MediaSdkPlayer", "seek " + pendingSeekPosition);
                localPlayer.seek(progress);
                return;
            }
            pendingSeekPosition = progress;
            return;
        }
        pendingSeekPosition = -1;
    }

    public final int getPosition() {
        // Falls back to 0 with no player, as getVideoSize falls back to (0, 0).
        if (localPlayer != null) {
            return localPlayer.getProgress();
        }
        return 0;
    }

    public final void pause() {
        LogDelegate.info("MediaSdkPlayer", "pause " + instanceId);
        if (localPlayer == null) {
            LogDelegate.error("MediaSdkPlayer", "pause mLocalPlayer not prepared");
        } else {
            localPlayer.pause();
        }
    }

    public final void resume() {
        LogDelegate.info("MediaSdkPlayer", "resume " + instanceId);
        if (localPlayer == null) {
            LogDelegate.error("MediaSdkPlayer", "resume mLocalPlayer not prepared");
        } else {
            localPlayer.resume();
        }
    }

    public final void setListener(PlayerCallback callback) {
        listener = callback;
    }

    public final void clearListener() {
        listener = null;
    }

    public final Pair<Integer, Integer> getVideoSize() {
        if (localPlayer != null) {
            return new Pair<>(localPlayer.getVideoWidth(), localPlayer.getVideoHeight());
        }
        return new Pair<>(0, 0);
    }

    /**
     * Catches Throwable as well as Exception, so Errors from the JNI call are logged rather than
     * thrown.
     */
    public static void restoreTransferCallback() {
        try {
            PlayerLog.info("LocalPlayer", "restoreTransferCallback");
            LocalPlayerJniProxy.restoreTransferCallback();
        } catch (Exception e) {
            LogDelegate.error("MediaSdkPlayer", e.getMessage());
        } catch (Throwable th) {
            LogDelegate.error("MediaSdkPlayer", th.getLocalizedMessage());
        }
    }

    public interface PlayerCallback {
        void onPlayStatus(int mediaId, int status, int data);

        void onSeekComplete(int mediaId);

        void onPlayerEvent(int mediaId, int event, int data);

        void onStatistics(int mediaId, LocalPlayer.StreamInfo localPlayStatistics);
    }
}

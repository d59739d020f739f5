package com.lorlator.mobile.localplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the player's native library (liblocalplayer and the libraries it needs), which is
 * not available here: a Robolectric shadow of LocalPlayerJniProxy's native methods. It decodes and
 * renders nothing; it plays a clip of {@link #durationMs} on the clock and reports through the
 * proxy's own Java callbacks, the way the native player calls them, on the main looper:
 * prepare reports status 0 (prepared, value = duration), start reports status 1 (started) and one
 * decoded frame of {@link #videoWidth} x {@link #videoHeight}, nativeGetProgress gives the position
 * in ms, and reaching the end reports status 9 (completed). Pause and resume hold and continue the
 * clock, seek moves it, stop ends the play. The other natives of the proxy do nothing (Robolectric's
 * default for an instrumented native method).
 */
@Implements(LocalPlayerJniProxy.class)
public class ShadowLocalPlayerJniProxy {
    public static final int STATUS_PREPARED = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_COMPLETED = 9;

    /** Length of every clip the stand-in plays. */
    public static volatile int durationMs = 10000;
    public static volatile int videoWidth = 720;
    public static volatile int videoHeight = 1280;

    private static int lastPlayId = 0;

    @RealObject
    private LocalPlayerJniProxy proxy;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int playId = -1;
    private boolean prepared;
    private boolean playing;
    private int position;
    private long playingSince;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = durationMs;
            playing = false;
            proxy.playStatusCallback(playId, STATUS_COMPLETED, 0);
        }
    };

    @Implementation
    protected int nativePrepare(String path, String ignore) {
        handler.removeCallbacksAndMessages(null);
        final int id;
        synchronized (ShadowLocalPlayerJniProxy.class) {
            id = ++lastPlayId;
        }
        playId = id;
        prepared = false;
        playing = false;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playId == id) {
                    prepared = true;
                    proxy.playStatusCallback(id, STATUS_PREPARED, durationMs);
                }
            }
        });
        return id;
    }

    @Implementation
    protected int nativeStart() {
        if (playId == -1) {
            return -1;
        }
        final int id = playId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playId != id || !prepared || playing) {
                    return;
                }
                proxy.playStatusCallback(id, STATUS_STARTED, 0);
                proxy.onVideoDecodeCallBack(0, videoWidth, videoHeight, videoWidth, videoHeight, (byte) 0);
                play();
            }
        });
        return id;
    }

    @Implementation
    protected void nativePause() {
        if (playing) {
            position = currentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    @Implementation
    protected void nativeResume() {
        if (prepared && !playing && position < durationMs) {
            play();
        }
    }

    @Implementation
    protected void nativeSeek(int toMs) {
        boolean wasPlaying = playing;
        nativePause();
        position = Math.max(0, Math.min(toMs, durationMs));
        if (wasPlaying) {
            play();
        }
    }

    @Implementation
    protected void nativeStop() {
        handler.removeCallbacksAndMessages(null);
        playId = -1;
        prepared = false;
        playing = false;
        position = 0;
    }

    @Implementation
    protected int nativeGetProgress() {
        return currentPosition();
    }

    private void play() {
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(completion, durationMs - position);
    }

    private int currentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(durationMs, position + SystemClock.uptimeMillis() - playingSince);
    }
}

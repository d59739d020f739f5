package com.lorlator.mobile.localplayer;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Takes the player's decode callbacks and shows the video in the TextureView set by setShowView.
 * The video renderer is not part of this build: each DrawState keeps the view's surface and a
 * render thread that wakes for every decoded frame and draws nothing; the first frame after
 * prepareDraw is still reported to the native side as rendered. The start of playback, which the
 * proxy hands only to this decode callback, is passed on to the player's callback as status 1.
 */
final class DrawController implements LocalPlayerJniProxy.DecodeCallback {

    /**
     * Log tag for this class.
     */
    private static final String TAG = "LocalPlayerDrawController";

    /** Play status the app reads as "playback started". */
    private static final int STATUS_STARTED = 1;

    /** Nothing to draw. */
    static final int STATE_NONE = 0;
    /** A decoded frame waits to be drawn. */
    static final int STATE_FRAME = 1;

    /**
     * Static, so it is shared by every DrawController in the process: one first-frame report per
     * prepareDraw across all players.
     */
    private static volatile boolean firstFrameDrawn = false;

    private final LocalPlayerJniProxy jniProxy;
    private LocalPlayer.LocalPlayerCallback callback;
    private DrawState drawState;
    /**
     * Written by the decode callback; volatile so the getters see the latest decoded size on any
     * thread.
     */
    private volatile int videoWidth;
    private volatile int videoHeight;

    DrawController(LocalPlayerJniProxy jniProxy) {
        this.jniProxy = jniProxy;
    }

    /**
     * Called before each start: the next frame drawn is reported as the first one.
     */
    static void prepareDraw() {
        firstFrameDrawn = false;
    }

    final void setCallback(LocalPlayer.LocalPlayerCallback cb) {
        callback = cb;
    }

    final synchronized void setShowView(TextureView view) {
        // The same view keeps its state and render thread.
        if (drawState != null && drawState.view == view) {
            return;
        }
        // The old view's listener and thread are released first; a null view only releases.
        releaseDrawState();
        if (view == null) {
            return;
        }
        DrawState state = new DrawState(view, jniProxy);
        drawState = state;
        TextureListener listener = new TextureListener(state);
        view.setSurfaceTextureListener(listener);
        // The native side holds the first frame until a surface is there to show it.
        jniProxy.nativeSetWaitSurfaceAvailable(!view.isAvailable());
        // A surface that is already available gets no callback from a newly set listener, so the
        // listener is called directly.
        if (view.isAvailable()) {
            listener.onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    /**
     * Drops the pending frame; the surface stays with its view for the next play.
     */
    final synchronized void stop() {
        if (drawState != null) {
            // Wakes the render thread with nothing to draw, so a frame that is still queued is
            // discarded.
            drawState.applyState(STATE_NONE);
        }
    }

    /**
     * Stops drawing: the view's surface listener and render thread are released.
     */
    final synchronized void shutdown() {
        releaseDrawState();
    }

    final int getVideoWidth() {
        return videoWidth;
    }

    final int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void onStarted(int playId, int value) {
        PlayerLog.info(TAG, "onStarted playId:" + playId);
        // Read once into a local, so a concurrent setCallback cannot clear it between the check
        // and the call.
        LocalPlayer.LocalPlayerCallback cb = callback;
        if (cb != null) {
            // The start of playback is passed on as status 1 with the native value.
            cb.onProgress(playId, STATUS_STARTED, value);
        }
    }

    @Override
    public void onPrepared(int playId) {
        PlayerLog.info(TAG, "onPrepared playId:" + playId);
    }

    @Override
    public void onFrameDecoded(LocalPlayerJniProxy.OutputBuffer outputBuffer, int outputWidth, int outputHeight,
            int alignWidth, int alignHeight) {
        // Stored even when no view is set, so the getters report the size anyway.
        videoWidth = outputWidth;
        videoHeight = outputHeight;
        DrawState state;
        // Only reading the field takes this lock; applyState uses the state's own lock, so
        // decoding does not hold both.
        synchronized (this) {
            state = drawState;
        }
        if (state != null) {
            state.applyState(STATE_FRAME);
        }
    }

    private void releaseDrawState() {
        // Callers hold this object's lock; setShowView and shutdown are synchronized.
        DrawState state = drawState;
        drawState = null;
        if (state != null) {
            // Detached first, so the old view's surface callbacks no longer reach this state.
            state.view.setSurfaceTextureListener(null);
            state.stopRenderThread();
        }
    }

    /**
     * One TextureView with its surface, size and render thread. TextureListener fills in the
     * surface and size and starts and stops the thread.
     */
    static final class DrawState {
        final TextureView view;
        final LocalPlayerJniProxy callback;
        final Object lock = new Object();
        SurfaceTexture surface;
        int width;
        int height;
        RenderThread renderThread;
        /**
         * Holds only the latest state. Frames that arrive faster than the thread runs collapse
         * into one wake-up.
         */
        int pendingState = STATE_NONE;
        /**
         * Set by applyState and cleared by the render thread when it takes pendingState.
         */
        private boolean dirty;

        DrawState(TextureView view, LocalPlayerJniProxy callback) {
            this.view = view;
            this.callback = callback;
        }

        /**
         * Sets what the render thread draws next and wakes it.
         */
        final void applyState(int state) {
            synchronized (lock) {
                pendingState = state;
                dirty = true;
                // Only the render thread waits on this lock, so notify is enough.
                lock.notify();
            }
        }

        final void stopRenderThread() {
            RenderThread thread;
            synchronized (lock) {
                // Cleared under the lock, so a second stop finds no thread to stop.
                thread = renderThread;
                renderThread = null;
                if (thread != null) {
                    thread.stopRequested = true;
                    lock.notify();
                }
            }
            // A thread cannot join itself, so a stop from the render thread only sets the flag.
            if (thread != null && thread != Thread.currentThread()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the caller.
                    Thread.currentThread().interrupt();
                }
            }
        }

        /**
         * Waits for each applyState until it is stopped or interrupted; TextureListener starts and
         * stops it.
         */
        final class RenderThread extends Thread {
            volatile boolean stopRequested;

            RenderThread() {
                super("LocalPlayerRender");
            }

            @Override
            public void run() {
                while (true) {
                    int state;
                    synchronized (lock) {
                        // The loop makes a spurious wake-up wait again; the thread goes on only on
                        // a stop or a new state.
                        while (!stopRequested && !dirty) {
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                // An interrupt ends the thread just as a stop does.
                                return;
                            }
                        }
                        // A stop wins over a frame that is still pending.
                        if (stopRequested) {
                            return;
                        }
                        dirty = false;
                        state = pendingState;
                    }
                    // No renderer: the frame is taken and nothing is drawn on the surface.
                    if (state == STATE_FRAME && surface != null && !firstFrameDrawn) {
                        // Set before the report, so later frames do not report again until the
                        // next prepareDraw.
                        firstFrameDrawn = true;
                        callback.notifyFirstRender();
                    }
                }
            }
        }
    }
}

/*
 * Ties a TextureView's surface lifecycle to a DrawController.DrawState. When the surface appears
 * it records the surface and size, notifies the callback and starts a new RenderThread; a size
 * change updates width and height and reapplies the pending state; destruction asks the render
 * thread to stop and waits for it. The stop flag is set and the thread notified while holding
 * owner.lock, but the join runs after that lock is released, because a thread woken from wait must
 * reacquire the lock before it can finish.
 */
package com.lorlator.mobile.localplayer;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

final class TextureListener implements TextureView.SurfaceTextureListener {
    final DrawController.DrawState owner;

    TextureListener(final DrawController.DrawState owner) {
        this.owner = owner;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        PlayerLog.info("LocalPlayerDrawController",
                "onSurfaceTextureAvailable this=" + System.identityHashCode(TextureListener.this) +
                        " surface=" + System.identityHashCode(surface) + " view=" + System.identityHashCode(TextureListener.this.owner.view) +
                        " width = " + width + " height = " + height);

        TextureListener.this.owner.surface = surface;
        TextureListener.this.owner.width = width;
        TextureListener.this.owner.height = height;
        // A thread still recorded here is only logged, and the field is then overwritten by the
        // new one.
        if (TextureListener.this.owner.renderThread != null) {
            PlayerLog.warn("LocalPlayerDrawController", "previous thread not stopped");
        }
        // The callback runs before the new render thread starts, on the thread TextureView uses
        // for listener calls.
        if (TextureListener.this.owner.callback != null) {
            TextureListener.this.owner.callback.onSurfaceAvailable();
        }
        // RenderThread is an inner class of DrawState, hence owner.new; surface, width and height
        // are all set before it starts.
        TextureListener.this.owner.renderThread = TextureListener.this.owner.new RenderThread();

        TextureListener.this.owner.renderThread.start();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        PlayerLog.info("LocalPlayerDrawController",
                "onSurfaceTextureSizeChanged this=" + System.identityHashCode(TextureListener.this) +
                        " surface=" + System.identityHashCode(surface) + " view=" + System.identityHashCode(TextureListener.this.owner.view) +
                        " width = " + width + " height = " + height);

        TextureListener.this.owner.width = width;
        TextureListener.this.owner.height = height;
        // applyState runs after the new size is stored, so it sees the updated width and height.
        TextureListener.this.owner.applyState(TextureListener.this.owner.pendingState);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        PlayerLog.info("LocalPlayerDrawController",
                "onSurfaceTextureDestroyed this=" + System.identityHashCode(TextureListener.this) +
                        " surface=" + System.identityHashCode(surface) + " view=" + System.identityHashCode(TextureListener.this.owner.view));


        DrawController.DrawState owner = TextureListener.this.owner;
        synchronized (owner.lock) {
            if(owner.renderThread != null) {
                owner.renderThread.stopRequested = true;
                owner.lock.notify();
            }
        }

        try {
            if(owner.renderThread != null) {
                owner.renderThread.join();
            }

            // If join throws, including InterruptedException, the exception is swallowed and this
            // assignment is skipped, so renderThread stays set.
            owner.renderThread = null;
        }catch (Exception e) {}

        // Returning true tells TextureView it may release the SurfaceTexture itself once this
        // method returns.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}

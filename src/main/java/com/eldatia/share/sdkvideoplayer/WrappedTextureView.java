/*
 * FrameLayout that hosts one TextureView shared by every instance: getAndBindTextureView moves
 * that view into the calling wrapper, taking it from its previous parent. A static holder tracks
 * the tags of wrappers that have bound or been attached, and when the last one detaches from the
 * window the shared view's SurfaceTexture is released and the view dropped, so the next bind
 * creates a new one. On Android 7.0 and 7.1 (API 24 and 25) wrappers also register for trim-memory
 * callbacks and, at the complete trim level, give up the shared view when their window is gone or
 * the app is in the background.
 */
package com.eldatia.share.sdkvideoplayer;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.Logger;

public class WrappedTextureView extends FrameLayout {


    /**
     * Unique per instance; used as this wrapper's key in the holder's tag set.
     */
    private final String tag = nextTag();

    private TextureView textureView;

    @SuppressLint("StaticFieldLeak")
    private static TextureHolder sharedHolder = new TextureHolder();
    /**
     * Created on the first construction under API 24 or 25 and registered with the application
     * context.
     */
    private static MemoryListener sharedCallbacks;


    private static long tagCounter = 1L;

    /**
     * Pre-increments from 1, so the first tag is TV_2 and the next TV_3; the lock gives concurrent
     * constructions distinct tags.
     */
    private static synchronized String nextTag() {
        return "TV_" + (++tagCounter);
    }

    private static boolean isAndroidN() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    private static final class TextureHolder {

        /**
         * Tags of wrappers that have bound or been attached to a window; as a set, repeated adds
         * from attach and onAttachedToWindow count once, and an empty set on detach triggers
         * release.
         */
        HashSet<String> tags = new HashSet<String>();

        TextureView textureView;

        public final void addTag(String tag) {
            this.tags.add(tag);
        }

        /**
         * Returns the shared TextureView, creating it if needed and reparenting it into the given
         * wrapper; it adds and removes views, so it belongs on the UI thread.
         */
        public final TextureView attach(WrappedTextureView view) {

            addTag(view.tag);

            if (textureView == null) {
                Logger.info("Wtx_X", "new ins");
                // Built with the application context so the shared view does not keep any one
                // activity alive.
                textureView = new TextureView(AppContextHolder.getContext());
            }

            if (view == textureView.getParent()) {
                Logger.info("Wtx_X", "view already attach to " + view);

            } else {
                ViewParent oldParent = textureView.getParent();
                // addView requires a view without a parent, so a WrappedTextureView parent is
                // emptied first; only that parent type is handled here.
                if (oldParent instanceof WrappedTextureView) {
                    try {
                        ((WrappedTextureView) oldParent).removeView(textureView);
                    } catch (RuntimeException e) {
                        Logger.error("Wtx_X", "error while removing view " + e);
                        // On failure this wrapper is emptied and a new TextureView replaces the
                        // shared one, leaving the old view with its previous parent.
                        try {
                            view.removeAllViews();
                        } catch (Exception e1) {
                            Logger.error("Wtx_X", "error while removing all views " + e1);
                        }
                        textureView = new TextureView(AppContextHolder.getContext());
                    }
                }

                view.addView(textureView);
                Logger.info("Wtx_X", "attach from " + textureView.getParent() + " to " + view);
            }
            return textureView;
        }

        public final void detach(WrappedTextureView view) {
            // Removes the view only when this wrapper is its current parent, so a wrapper that
            // already lost it to another does not pull it away.
            if (textureView != null && textureView.getParent() == view) {
                view.removeView(textureView);
                Logger.info("Wtx_X", "view detach from " + view);
            }
        }
    }

    private static final class MemoryListener implements ComponentCallbacks2 {

        /**
         * Weak references let wrappers be collected without unregistering; cleared entries are
         * pruned in unregisterListenerView.
         */
        final LinkedList<WeakReference<WrappedTextureView>> views = new LinkedList<WeakReference<WrappedTextureView>>();

        final void registerListenerView(WrappedTextureView view) {
            Logger.info("Wtx_X", "registerListenerView " + view);
            synchronized (views) {
                views.add(new WeakReference<WrappedTextureView>(view));
            }
        }

        final void unregisterListenerView(WrappedTextureView view) {
            Logger.info("Wtx_X", "unregisterListenerView " + view);
            synchronized (views) {
                Iterator<WeakReference<WrappedTextureView>> iterator = views.iterator();
                while (iterator.hasNext()) {
                    WrappedTextureView current = iterator.next().get();
                    // drop this view and any cleared references
                    if (current == view || current == null) {
                        iterator.remove();
                    }
                }
            }
        }

        @Override
        public final void onTrimMemory(int level) {

            // Only the most severe trim level acts; all other levels are ignored.
            if (TRIM_MEMORY_COMPLETE == level) {
                synchronized (views) {
                    Logger.error("Wtx_X", "onTrimMemory level=" + level + " mListeners.size=" + views.size());

                    // Iterates while holding the lock, so register and unregister calls on other
                    // threads wait until each wrapper has handled the event.
                    for (WeakReference<WrappedTextureView> wr : views) {
                        WrappedTextureView view = wr.get();
                        if (view != null) {
                            view.onCriticalMemory();
                        }
                    }
                }

            }
        }

        @Override
        public final void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public final void onLowMemory() {
            Logger.error("Wtx_X", "onLowMemory");
        }
    }

    public WrappedTextureView(@NonNull Context context) {
        super(context);
        registerMemoryCallbacks(context);
    }

    public WrappedTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        registerMemoryCallbacks(context);
    }

    public WrappedTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerMemoryCallbacks(context);
    }

    private static void registerMemoryCallbacks(Context context) {
        if (isAndroidN()) {
            Context appContext = context.getApplicationContext();
            if(sharedCallbacks == null) {
                synchronized (WrappedTextureView.class) {
                    sharedCallbacks = new MemoryListener();
                    appContext.registerComponentCallbacks(sharedCallbacks);
                }
            }

        }
    }

    /**
     * Keeps the returned view in this wrapper's field, which is cleared again on detach or
     * critical memory.
     */
    public TextureView getAndBindTextureView() {
        textureView = sharedHolder.attach(this);

        return textureView;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        isAndroidN();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on attach and is undone on detach, so only window-attached wrappers
        // receive trim callbacks.
        if (isAndroidN() && sharedCallbacks != null) {
            sharedCallbacks.registerListenerView(this);
        }
        // Re-adds the tag so a wrapper that detached and reattached again counts toward keeping
        // the shared view.
        sharedHolder.addTag(tag);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (isAndroidN()
                && sharedCallbacks != null) {

            sharedCallbacks.unregisterListenerView(this);
        }

        // Gives up the view only if this wrapper still holds it; the local below shadows the field
        // just set to null.
        sharedHolder.detach(this);
        textureView = null;
        TextureHolder holder = sharedHolder;
        holder.tags.remove(tag);
        TextureView textureView = holder.textureView;
        // Example: with wrappers A and B bound, A detaching leaves B's tag and keeps the view; B
        // detaching empties the set, releases the SurfaceTexture and clears the holder, so the
        // next bind builds a new TextureView.
        if (holder.tags.size() == 0 && textureView != null) {
            Logger.info("Wtx_X", "release TextureView");
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            if (surfaceTexture != null) {
                surfaceTexture.release();
                Logger.info("Wtx_X", "release TextureSurface done");
            }
            holder.textureView = null;
        }
    }


    public final void onCriticalMemory() {
        if (isAndroidN()) {
            int visibility = getWindowVisibility();
            boolean isBackground = AppContextHolder.isBackground();
            // Keeps the view while the window is not GONE and the app is in the foreground;
            // otherwise detaches it but leaves the tag, so the shared view is not released here
            // and a later bind reattaches it.
            if (visibility != GONE && !isBackground) {
                Logger.info("Wtx_X", "onCriticalMemoryState when windowVisibility=" + visibility + " isBackground=" + isBackground);

            } else {
                Logger.info("Wtx_X", "onCriticalMemoryState remove TextureView");
                sharedHolder.detach(this);
                this.textureView = null;
            }
        }
    }
}

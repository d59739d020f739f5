/*
 * Records, per lifecycle owner, which image URIs were loaded on its behalf, so their bitmaps can
 * be released when that page goes away. A Context that is not a LifecycleOwner, or a null URI, is
 * ignored. If the owner is already destroyed, the URI is evicted from the pipeline's memory cache
 * at once. Otherwise the URI is added to the owner's set, and the single shared observer is
 * registered the first time an owner is seen.
 */
package com.eldatia.share.ui.views;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.UiThread;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.eldatia.share.fresco.FrescoBootstrap;
import com.eldatia.share.utils.DebugNotificationHelper;
import sg.bigo.common.ThreadUtils;

import java.util.HashSet;

/**
 * 监听加载，在页面回收时需要回收该页面涉及到的bitmap
 */
public final class BitmapLifecycleTracker
{
    /**
     * Maps each owner to the URIs it loaded. It is read and written only on the main thread, and
     * the check in trackUri enforces this for writes.
     */
    static final ArrayMap<LifecycleOwner, HashSet<Uri>> ownerUris = new ArrayMap<>();

    private static final android.arch.lifecycle.LifecycleObserver lifecycleObserver = new FrescoLifecycleTracker$1();

    @UiThread
    public static void trackUri(Context context, Uri uri) {
        if (context instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner)context;
            if (owner != null && uri != null) {
                // A destroyed owner will not emit further lifecycle events, so the URI is evicted
                // immediately instead of being tracked.
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    FrescoBootstrap.getPipelineFactory().evictFromMemoryCache(uri);
                } else {
                    // Tracking off the main thread fails loudly, because the map is not
                    // synchronized.
                    if (!ThreadUtils.isMainThread()) {
                        throw new RuntimeException("bitmap should track in main thread!!");
                    }
                    if (DebugNotificationHelper.debugEnabled) {
                        Log.d("fresco-monitor", "Track##owner:" + owner.toString() + ",uri:" + uri.toString());
                    }
                    // The observer is added once per owner, together with that owner's empty set.
                    // A repeated URI collapses in the HashSet.
                    if (!BitmapLifecycleTracker.ownerUris.containsKey(owner)) {
                        owner.getLifecycle().addObserver(BitmapLifecycleTracker.lifecycleObserver);
                        ownerUris.put(owner, new HashSet<Uri>(16));
                    }

                    BitmapLifecycleTracker.ownerUris.get(owner).add(uri);
                }

            }
        }
    }
}

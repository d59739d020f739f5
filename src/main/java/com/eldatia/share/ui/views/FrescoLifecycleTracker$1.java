/*
 * Lifecycle observer that, on ON_DESTROY, evicts every Uri recorded for its owner in
 * BitmapLifecycleTracker.ownerUris from Fresco's memory cache and logs each eviction when debug
 * output is enabled. It then unregisters itself and deletes the owner's entry.
 */
package com.eldatia.share.ui.views;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.net.Uri;
import android.util.Log;

import com.eldatia.share.fresco.FrescoBootstrap;
import com.eldatia.share.utils.DebugNotificationHelper;

import java.util.HashSet;

final class FrescoLifecycleTracker$1 implements GenericLifecycleObserver {
    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            HashSet<Uri> uris = BitmapLifecycleTracker.ownerUris.get(owner);
            for (Uri uri : uris) {
                FrescoBootstrap.getPipelineFactory().evictFromMemoryCache(uri);
                if (DebugNotificationHelper.debugEnabled) {
                    Log.d("fresco-monitor", "Remove##owner:" + owner.toString() + ",uri:" + uri
                            .toString());
                }
            }
            // Removing the observer and then the map key means the map no longer keeps the
            // destroyed owner reachable.
            owner.getLifecycle().removeObserver(this);
            BitmapLifecycleTracker.ownerUris.remove(owner);
        }
    }
}

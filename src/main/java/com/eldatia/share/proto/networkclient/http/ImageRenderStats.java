/*
 * Tracks cover images from the start of loading until they render or fail, and reports the cost or
 * the failure per cover type. markCoverStart records URL to type in an LRU cache. The render
 * listener and markRenderFailure remove that entry and report against its type. Every step runs as
 * a task on the other handler, so the cache is only touched from that handler's thread.
 */
package com.eldatia.share.proto.networkclient.http;

import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.eldatia.share.utils.HandlerThreads;

public class ImageRenderStats {
    private static ImageRenderStats sInstance;
    /**
     * Holds at most 100 URLs. Once past that, the oldest entry is evicted, so a cover that never
     * finishes is dropped without any report.
     */
    android.support.v4.util.LruCache<String, Integer> urlIds = new android.support.v4.util.LruCache<>(100);

    /**
     * Render results arrive through this listener. Fresco 1.13 has no process-wide render hook, so
     * it reaches only the controllers whose builder is given it (setPerfDataListener).
     */
    final ImageRenderListener renderListener;

    private ImageRenderStats() {
        renderListener = new ImageRenderListener(this);
    }

    public final com.facebook.drawee.backends.pipeline.info.ImagePerfDataListener getRenderListener() {
        return renderListener;
    }

    @UiThread
    public static ImageRenderStats getInstance() {
        if (sInstance == null) {
            synchronized (ImageRenderStats.class) {
                if (sInstance == null) {
                    sInstance = new ImageRenderStats();
                }
            }
        }
        return sInstance;
    }

    public final void markCoverStart(int type, String url) {
        // Empty URLs are ignored. Marking the same URL again replaces its type.
        if (!TextUtils.isEmpty(url)) {
            HandlerThreads.getOtherHandler().post(new MarkCoverStartTask(this, type, url));
        }
    }

    public final void markRenderFailure(String url) {
        if (!TextUtils.isEmpty(url)) {
            HandlerThreads.getOtherHandler().post(new MarkFailureTask(this, url));
        }
    }
}

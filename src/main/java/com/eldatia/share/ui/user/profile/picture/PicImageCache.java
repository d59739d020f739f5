/*
 * Holds a string-keyed LRU cache of CacheValue entries, weighted by each entry's size.
 * Construction also posts a one-off video thumbnail cache check to the handler from
 * HandlerThreads.getOtherHandler(), 10 seconds later.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.annotation.SuppressLint;
import android.content.Context;

import com.eldatia.share.utils.HandlerThreads;

import sg.bigo.log.LogDelegate;

public final class PicImageCache {
    private android.support.v4.util.LruCache<String, CacheValue> cache;

    @SuppressLint({"NewApi"})
    public PicImageCache(Context context, int size) {
        this.cache = new SizedLruCache(this, size);
        // Check the video thumbnail cache shortly after creation.
        HandlerThreads.getOtherHandler().postDelayed(new CacheTrimTask(this, context), 10000L);
    }

    public final void trimCache() {
        LogDelegate.info("lorlator-app", "##triming image cache,cur size:" + cache.size());
        // Halves the current total weight by evicting least recently used entries first. For
        // example, a current size of 900 is trimmed to at most 450.
        cache.trimToSize(cache.size() / 2);
    }
}

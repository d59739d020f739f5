/*
 * Keeps a video list puller's first page in ApiCache under a key that each subclass supplies.
 * loadMore reads the cached list asynchronously. CacheLoadSuccessCallback and
 * CacheLoadErrorCallback then clear cacheLoading and set cacheLoaded. refresh writes up to the
 * first 20 current items back to the cache. cacheHash is shared with the success callback and lets
 * refresh skip a write when the list looks unchanged.
 */
package com.eldatia.share.proto.puller;

import android.support.annotation.CallSuper;

import com.eldatia.share.cache.ApiCache;
import com.eldatia.share.cache.ApiCacheEntry;
import com.eldatia.share.proto.model.VideoSimpleItem;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import sg.bigo.log.LogDelegate;

public abstract class BaseCacheVideoPuller<T extends VideoSimpleItem> extends BaseSimpleVideoPuller<T> implements ApiCache.CacheEntryFilter {

    /**
     * Set by loadMore and cleared by either cache callback; package-private so those callbacks can
     * write it.
     */
    boolean cacheLoading;
    boolean cacheLoaded;
    protected int cacheHash = 0;

    public final boolean isCacheLoading() {
        return cacheLoading;
    }

    public final boolean isCacheLoaded() {
        return cacheLoaded;
    }

    @Override
    public void loadMore() {
        // Only one cache read runs at a time; a repeat call while one is pending does nothing.
        if (cacheLoading) {
            return;
        }
        cacheLoading = true;
        LogDelegate.warn("BaseCacheVideoPuller", getCacheKey() + " load cache start");
        Type token = new CacheItemListType(this).getType();
        ApiCache.get(getCacheKey(), this, token, new CacheLoadSuccessCallback(this), new CacheLoadErrorCallback(this));
    }


    @Override
    public final void refresh() {
        // cache it
        if (!items.isEmpty()) {
            // Caches at most 20 items: a list of 35 saves items 0 to 19.
            List<? extends VideoSimpleItem> list = items.subList(0, Math.min(20, items.size()));
            // An equal hash means the same size, first post_id and last post_id as the list last
            // saved or loaded, so the write is skipped.
            if (computeListHash(list) == cacheHash) {
                LogDelegate.info("BaseCacheVideoPuller", getCacheKey() + "list saved already");
            } else {
                LogDelegate.info("BaseCacheVideoPuller", getCacheKey() + " apicache saved size=" + list.size());
                cacheHash = computeListHash(list);
                ApiCache.put(getCacheKey(), list);
            }
        }
    }

    @Override
    public boolean matches(ApiCacheEntry entry) {
        // Accepts every cached entry.
        return true;
    }

    @CallSuper
    @Override
    protected void clear() {
        super.clear();
    }

    protected abstract String getCacheKey();

    /**
     * Hashes only the size and the post_id of the first and last items, so two lists that differ
     * only in the middle hash alike. Null or empty gives 0, the same as the initial cacheHash.
     */
    static int computeListHash(List<? extends VideoSimpleItem> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        VideoSimpleItem first = list.get(0);
        VideoSimpleItem last = list.get(list.size() - 1);
        long[] arr = new long[3];
        arr[0] = list.size();
        arr[1] = first.post_id;
        arr[2] = last.post_id;
        return Arrays.hashCode(arr);
    }

}

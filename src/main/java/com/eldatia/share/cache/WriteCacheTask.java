/*
 * Runs on a background thread and builds an ApiCacheEntry from a key and any value. The value is
 * serialized to JSON and stamped with the current time in milliseconds and a fixed version code,
 * then written through ApiCache.writeEntry.
 */
package com.eldatia.share.cache;

import com.eldatia.share.utils.GsonHolder;

final class WriteCacheTask implements Runnable {
    private final String cacheKey;
    private final Object value;

    WriteCacheTask(String cacheKey, Object value) {
        this.cacheKey = cacheKey;
        this.value = value;
    }

    @Override
    public final void run() {
        ApiCacheEntry cacheEntry = new ApiCacheEntry();
        cacheEntry.uri = cacheKey;
        cacheEntry.data = GsonHolder.getGson().toJson(value);
        cacheEntry.time = System.currentTimeMillis();
        cacheEntry.versionCode = 90;
        ApiCache.writeEntry(cacheEntry);
    }
}

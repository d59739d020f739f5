/*
 * Reads one API cache entry by key and parses its JSON data into the given type. It is run as a
 * Callable.
 */
package com.eldatia.share.cache;

import com.eldatia.share.utils.GsonHolder;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

final class ReadCacheCallable implements Callable {
    private final String cacheKey;
    private final ApiCache.CacheEntryFilter filter;
    private final Type type;

    ReadCacheCallable(String cacheKey, ApiCache.CacheEntryFilter cacheentryfilter, Type type) {
        this.cacheKey = cacheKey;
        filter = cacheentryfilter;
        this.type = type;
    }

    @Override
    public final Object call() throws Exception {
        ApiCacheEntry entry = ApiCache.readEntry(cacheKey);
        // Returns null when no entry exists or the filter rejects the entry. A null filter accepts
        // any entry.
        return entry != null && (filter == null || filter.matches(entry))
                ? GsonHolder.getGson().fromJson(entry.data, type) : null;
    }
}

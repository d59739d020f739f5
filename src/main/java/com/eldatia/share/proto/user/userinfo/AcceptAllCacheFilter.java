/*
 * Cache entry filter that accepts every entry, used when loading the search-user list from
 * ApiCache.
 */
package com.eldatia.share.proto.user.userinfo;

import com.eldatia.share.cache.ApiCache.CacheEntryFilter;
import com.eldatia.share.cache.ApiCacheEntry;

class AcceptAllCacheFilter implements CacheEntryFilter {
    @Override
    public final boolean matches(ApiCacheEntry apiCacheEntry) {
        return true;
    }
}

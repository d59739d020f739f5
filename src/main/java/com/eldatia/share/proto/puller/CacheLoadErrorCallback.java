/*
 * Handles a failed cache read for a puller: it logs the error, ends the loading state and deletes
 * the cache entry.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.cache.ApiCache;

import sg.bigo.common.callback.ValueCallback2;
import sg.bigo.log.LogDelegate;

final class CacheLoadErrorCallback implements ValueCallback2<Throwable> {

    final BaseCacheVideoPuller owner;

    CacheLoadErrorCallback(BaseCacheVideoPuller owner) {
        this.owner = owner;
    }

	@Override
	public void accept(Throwable error) {
        LogDelegate.warnWithThrowable("BaseCacheVideoPuller", owner.getCacheKey() + " apicache load exception", error);
        owner.cacheLoading = false;
        // Marked loaded even on failure, so isCacheLoaded reports the attempt as finished.
        owner.cacheLoaded = true;
        // Dropping the entry keeps a later load from reading the same data again.
        ApiCache.remove(owner.getCacheKey());
	}
}

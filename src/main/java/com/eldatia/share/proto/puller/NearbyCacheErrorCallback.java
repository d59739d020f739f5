/*
 * Runs when loading the nearby list from ApiCache fails. It logs the key, prints the Throwable it
 * receives, and removes the cached entry so the next load does not read it again.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.cache.ApiCache;

import sg.bigo.common.callback.ValueCallback2;
import sg.bigo.log.LogDelegate;

final class NearbyCacheErrorCallback implements ValueCallback2 {
    final NearbyVideoPuller owner;

    NearbyCacheErrorCallback(NearbyVideoPuller nearbyVideoPuller) {
        this.owner = nearbyVideoPuller;
    }

    @Override
    public final void accept(Object obj) {
        String cacheKey = this.owner.getCacheKey();
        StringBuilder sb = new StringBuilder();
        sb.append(cacheKey);
        sb.append(" apicache load exception");
        LogDelegate.info(NearbyVideoPuller.TAG, sb.toString());
        ((Throwable) obj).printStackTrace();
        ApiCache.remove(this.owner.getCacheKey());
    }
}

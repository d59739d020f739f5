/*
 * Runnable that deletes one key from the API cache store when it runs.
 */
package com.eldatia.share.cache;

final class RemoveCacheTask implements Runnable {
    private final String cacheKey;

    RemoveCacheTask(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        ApiCache.getCacheStore().remove(cacheKey);
    }
}

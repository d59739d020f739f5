/*
 * Keeps up to 500 recently used profile entries in memory, keyed by uid, through a lazily created
 * shared instance.
 */
package com.eldatia.share.ui.user.profile;

public final class UserStructLocalInfoCache {
    private android.support.v4.util.LruCache<Integer, UserStructLocalInfo> cache;
    private static UserStructLocalInfoCache instance;

    public UserStructLocalInfoCache() {
        cache = new android.support.v4.util.LruCache<>(500);
    }

    public static UserStructLocalInfoCache getInstance() {
        if(instance == null) {
            instance = new UserStructLocalInfoCache();
        }
        return instance;
    }


    public final UserStructLocalInfo getCached(int uid) {
        return cache.get(uid);
    }

    /**
     * Replaces an entry only when the new cacheType is equal or higher, so a database entry (1)
     * never overwrites a network entry (10).
     */
    public final void putCached(int uid, UserStructLocalInfo info) {
        UserStructLocalInfo existing = cache.get(uid);
        if (existing == null || existing.cacheType <= info.cacheType) {
            cache.put(uid, info);
        }

    }
}

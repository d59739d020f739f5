/*
 * Lazy process-wide singleton around one CacheEntry. setData forwards to that entry, and callers
 * reach its meta setters through getEntry once setCheckTime has created the meta.
 */
package com.eldatia.share.cache;

public final class EntryCache {
    private final CacheEntry entry;

    private EntryCache() {
        entry = new CacheEntry();
    }

    public static EntryCache getInstance() {
        return EntryCacheHolder.INSTANCE;
    }

    public final void setData(String data) {
        entry.setData(data);
    }

    public final CacheEntry getEntry() {
        return entry;
    }

    private static final class EntryCacheHolder {
        private static final EntryCache INSTANCE = new EntryCache();
    }
}

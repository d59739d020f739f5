/*
 * Mutable set of timing fields plus a key and a payload for one cache entry, filled in through
 * CacheEntry. No setter checks its input; the times are plain longs read back exactly as stored
 * and are 0 until set.
 */
package com.eldatia.share.cache;

/**
 * Meta data of a cache entry
 */
public final class CacheMeta {
    /**
     * CacheEntry.setData writes System.currentTimeMillis() here.
     */
    private long updateTime;
    private long expireTime;
    private long checkTime;
    private long fetchTime;
    private String key;
    /**
     * Stays null until setPayload is called, and getKey behaves the same way for key.
     */
    private String payload;

    public final void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    public final void setPayload(String payload) {
        this.payload = payload;
    }

    public final void setCheckTime(long checkTime) {
        this.checkTime = checkTime;// last check time
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime; // Expiration time
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * last update time
     */
    public final long getUpdateTime() {
        return updateTime;
    }

    public final long getCheckTime() {
        return checkTime;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final long getFetchTime() {
        return fetchTime;
    }

    public final String getPayload() {
        return payload;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }
}

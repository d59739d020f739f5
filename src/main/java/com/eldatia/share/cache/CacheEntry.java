/*
 * Holds one cached string together with its optional CacheMeta timing data. The meta object is
 * created only by setCheckTime, so until then the other setters do nothing and every getter
 * returns 0 or an empty string. Both fields are volatile, so a new value or a new meta object set
 * on one thread is visible on others.
 */
package com.eldatia.share.cache;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

/**
 * CacheEntry, made of the cache data and its CacheMeta
 */
public final class CacheEntry {
    // cache data
    private volatile String data;
    @Nullable
    private volatile CacheMeta meta;

    /**
     * The update time is stamped only when meta exists; the data is stored either way.
     */
    @CallSuper
    public final void setData(String data) {
        if (meta != null) {
            meta.setUpdateTime(System.currentTimeMillis()); // 设置“最后更新时间”
        }
        this.data = data;
    }

    /**
     * set check time
     */
    public final void setCheckTime(long checkTime) {
        // Always starts a new CacheMeta, so any update, expire or fetch time, key or payload set
        // earlier is dropped.
        CacheMeta cacheMeta = new CacheMeta();
        cacheMeta.setCheckTime(checkTime);
        meta = cacheMeta;
    }

    public final void setExpireTime(long expireTime) {
        if (meta != null) {
            meta.setExpireTime(expireTime);
        }
    }

    public final void setFetchTime(long fetchTime) {
        if (meta != null) {
            meta.setFetchTime(fetchTime);
        }
    }

    public final void setPayload(String payload) {
        if (meta != null) {
            meta.setPayload(payload);
        }
    }

    public final void setKey(String key) {
        if (meta != null) {
            meta.setKey(key);
        }
    }

    public final long getUpdateTime() {
        return meta == null ? 0L : meta.getUpdateTime();
    }

    public final long getExpireTime() {
        return meta == null ? 0L : meta.getExpireTime();
    }

    public final long getCheckTime() {
        return meta == null ? 0L : meta.getCheckTime();
    }

    public final long getFetchTime() {
        return meta == null ? 0L : meta.getFetchTime();
    }

    public final String getPayload() {
        // With meta present but no payload ever set, this returns null rather than "".
        return meta == null ? "" : meta.getPayload();
    }

    public final String getKey() {
        return meta == null ? "" : meta.getKey();
    }

}

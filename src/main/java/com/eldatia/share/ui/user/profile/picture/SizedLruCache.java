/*
 * LruCache that weighs each entry by CacheValue.size(), so the maximum passed to the constructor
 * is a total of those sizes rather than a count of entries.
 */
package com.eldatia.share.ui.user.profile.picture;

final class SizedLruCache extends android.support.v4.util.LruCache {
    final PicImageCache owner;

    SizedLruCache(PicImageCache owner, int size) {
        super(size);
        this.owner = owner;
    }

    @Override // android.support.v4.util.LruCache
    protected final int sizeOf(Object key, Object value) {
        return ((CacheValue) value).size();
    }
}

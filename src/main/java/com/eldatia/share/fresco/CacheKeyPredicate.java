package com.eldatia.share.fresco;

import android.text.TextUtils;

import com.facebook.cache.common.z;

/**
 * Matches a cache key whose string form equals the given URL exactly; a null key never matches.
 */
final class CacheKeyPredicate implements com.facebook.common.internal.b {

    final String key;

    CacheKeyPredicate(final String key) {
        this.key = key;
    }

    @Override
    public final boolean z(final Object input) {
        final z cacheKey = (z) input;
        return  (cacheKey != null ? TextUtils.equals(cacheKey.z(), key) : false);
    }

}

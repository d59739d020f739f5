/*
 * Matches bitmap memory cache entries by comparing each key's URI string with one fixed string,
 * for lookups by URL.
 */
package com.eldatia.share.fresco;

import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Predicate;

/**
 * Matching is exact text equality with no URI normalization. A null cache key never matches.
 */
final class CacheKeyPredicate implements Predicate<CacheKey> {

    final String key;

    CacheKeyPredicate(final String key) {
        this.key = key;
    }

    @Override
    public final boolean apply(final CacheKey input) {
        final CacheKey cacheKey = input;
        // TextUtils.equals treats two nulls as equal, so a null key would match keys whose URI
        // string is null.
        return  (cacheKey != null ? TextUtils.equals(cacheKey.getUriString(), key) : false);
    }

}

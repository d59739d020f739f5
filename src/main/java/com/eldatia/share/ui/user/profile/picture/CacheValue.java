/*
 * Base type for cache entries, where size() is the weight SizedLruCache counts against its limit.
 */
package com.eldatia.share.ui.user.profile.picture;

abstract class CacheValue {
    public abstract int size();

    CacheValue() {
    }
}

/*
 * Public-field holder for one cached API response; @Keep stops code shrinking from renaming or
 * removing it.
 */
package com.eldatia.share.cache;

import android.support.annotation.Keep;

/**
 * api cache data
 */
@Keep
public class ApiCacheEntry {
    public String uri;
    public String data;
    public long time;
    public int versionCode;
}

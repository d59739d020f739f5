/*
 * Derives the pipeline's bitmap memory cache limits from the heap ceiling, once, when the class
 * loads.
 */
package com.eldatia.share.fresco;

public final class CacheSizes {

    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();

    /**
     * For example, a 256 MiB heap gives a 32 MiB bitmap cache and a 16 MiB eviction queue.
     */
    public static final int bitmapCacheSize = maxMemory / 8;
    public static final int smallBitmapCacheSize = maxMemory / 16;

}

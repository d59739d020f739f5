package sg.bigo.framework.service.cache;

import java.io.File;

import sg.bigo.framework.service.cache.value.CacheValue;

/**
 * A folder of cached values, one file per key.
 */
public interface DiskCache {
    /**
     * The file that holds key's value; it may not exist.
     */
    File getFile(String key);

    /**
     * Returns false when the folder or the file could not be written.
     */
    boolean put(String key, CacheValue value);

    boolean remove(String key);
}

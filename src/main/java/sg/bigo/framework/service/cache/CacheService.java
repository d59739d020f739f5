package sg.bigo.framework.service.cache;

import sg.bigo.core.service.Service2;

/**
 * Hands out named disk caches; the same name gives the same cache.
 */
public interface CacheService extends Service2 {
    /**
     * CacheServiceImpl builds each named cache once and then returns the same one.
     */
    DiskCache getCache(String name);
}

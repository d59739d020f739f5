/*
 * Stores API responses as JSON in the disk cache named "api-cache" and reads them back off the
 * main thread. put hands the key and data to WriteCacheTask on a background task, and that task
 * comes back to writeEntry; get and remove also schedule background work, and get reports its
 * result or error through the caller's callbacks. Each entry is stored under its uri field, so the
 * key given to put is the key that readEntry and get look up.
 */
package com.eldatia.share.cache;

import android.support.annotation.Nullable;

import com.eldatia.share.utils.GsonHolder;

import java.io.File;
import java.lang.reflect.Type;

import sg.bigo.common.FileUtils;
import sg.bigo.common.callback.ValueCallback2;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.framework.service.cache.CacheService;
import sg.bigo.framework.service.cache.DiskCache;
import sg.bigo.framework.service.cache.value.CacheValue;

public final class ApiCache {
    /**
     * Returns null when the store has no file for the key; otherwise the whole file is parsed as
     * one ApiCacheEntry.
     */
    static ApiCacheEntry readEntry(String key) {
        File file = getCacheStore().getFile(key);
        ApiCacheEntry entry;
        if (file != null && file.exists()) {
            String json = FileUtils.readFileToString(file);
            entry = GsonHolder.getGson().fromJson(json, ApiCacheEntry.class);
        } else {
            entry = null;
        }
        return entry;
    }

    static void writeEntry(ApiCacheEntry entry) {
        getCacheStore().put(entry.uri, CacheValue.of(GsonHolder.getGson().toJson(entry)));
    }

    /**
     * Returns at once. A failed write is only printed, so callers never learn of it.
     */
    public static <T> void put(String key, T data) {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND,
                new WriteCacheTask(key, data), new NoOpErrorCallback(key));
    }

    public static <T> void get(String key, @Nullable CacheEntryFilter callback, Type type,
            ValueCallback2<T> valueCallback, ValueCallback2<Throwable> errorCallback) {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND,
                new ReadCacheCallable(key, callback, type), valueCallback, new ErrorCallbackWrapper(errorCallback, key));
    }

    public static void remove(String key) {
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND,
                new RemoveCacheTask(key), new ErrorHandler(key));
    }

    static DiskCache getCacheStore() {
        return ServiceRegistry.get(CacheService.class).getCache("api-cache");
    }

    public interface CacheEntryFilter {
        boolean matches(ApiCacheEntry apicacheentry);
    }
}

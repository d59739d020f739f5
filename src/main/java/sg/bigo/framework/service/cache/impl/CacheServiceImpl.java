package sg.bigo.framework.service.cache.impl;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.core.service.AbstractService;
import sg.bigo.framework.service.cache.CacheService;
import sg.bigo.framework.service.cache.DiskCache;
import sg.bigo.framework.service.cache.value.CacheValue;
import sg.bigo.log.LogDelegate;

/**
 * Keeps each named cache in its own folder under the app's files folder.
 */
public final class CacheServiceImpl extends AbstractService implements CacheService {
    /**
     * Guarded by the synchronized getCache. There is one FolderCache per name, so puts under one
     * name share its lock.
     */
    private final Map<String, DiskCache> caches = new HashMap<>();
    private File root;

    @Override
    protected final void onInit(Context context) {
        // getCache needs this to have run first, since every cache folder sits under root.
        root = new File(context.getFilesDir(), "disk_cache");
    }

    @Override
    public final synchronized DiskCache getCache(String name) {
        DiskCache cache = caches.get(name);
        if (cache == null) {
            cache = new FolderCache(new File(root, name));
            caches.put(name, cache);
        }
        return cache;
    }

    private static final class FolderCache implements DiskCache {
        private final File dir;

        FolderCache(File dir) {
            this.dir = dir;
        }

        @Override
        public final File getFile(String key) {
            return new File(dir, fileName(key));
        }

        @Override
        public final synchronized boolean put(String key, CacheValue value) {
            // The folder is made on the first put, not when the cache is created.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            File file = getFile(key);
            // The value is written to a .tmp file and then renamed onto the key's file, so getFile
            // never names a half-written value.
            File tmp = new File(dir, file.getName() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(value.getBytes());
            } catch (IOException e) {
                LogDelegate.error("DiskCache", "put " + key + " failed: " + e);
                tmp.delete();
                return false;
            }
            // put's result is whether this rename succeeded.
            return tmp.renameTo(file);
        }

        @Override
        public final synchronized boolean remove(String key) {
            File file = getFile(key);
            // Removing a key that has no file counts as success.
            return !file.exists() || file.delete();
        }

        // Keys are URLs and the like, so the file is named by the key's MD5.
        private static String fileName(String key) {
            try {
                // Gives 32 lowercase hex digits, so any key maps to a fixed-length name that is
                // valid as a file name.
                byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    builder.append(String.format("%02x", b & 0xff));
                }
                return builder.toString();
            } catch (Exception e) {
                // Falls back to the decimal hash code, which can be negative and can be shared by
                // different keys.
                return String.valueOf(key.hashCode());
            }
        }
    }
}

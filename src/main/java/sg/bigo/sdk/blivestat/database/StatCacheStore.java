/*
 * Static access point for a SQLite-backed cache of stat records, each with a generated key, a
 * priority, a creation time and a byte value. initStatDb must run before any database access,
 * because getWritableDb and getReadableDb throw IllegalArgumentException while no helper is set.
 * Inserts, deletes and the priority-queue read are handed to StatCacheTable. importCachedData
 * turns Base64 strings into new records. resetStatDb closes and drops the helper, so a later
 * initStatDb call can build a fresh one.
 */
package sg.bigo.sdk.blivestat.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;

import sg.bigo.sdk.blivestat.log.Log2;

/**
 * Hold up store, insert and query StatCache into database
 */
public final class StatCacheStore {

    private static StatCacheDbHelper statDb = null;
    static boolean dbInitialized = false;

    public static void initStatDb(Context context, String dbName) {
        StatCacheDbHelper.setDbName(dbName);
        // The static name is set first, then the helper is built with a corruption handler that
        // gets the same context and name.
        statDb = new StatCacheDbHelper(context, new CorruptionHandler(context, dbName));
    }

    /**
     * Closes and forgets the helper, so a corrupt database can be dropped and opened again.
     */
    static void resetStatDb() {
        if (statDb != null) {
            try {
                statDb.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if close threw, so checkInitialized fails until initStatDb runs again.
            statDb = null;
        }
    }

    public static boolean delete(StatCacheDao cache) {
        return StatCacheTable.delete(cache);
    }

    public static boolean enqueueNonNull(StatCacheDao cache) {
        if (null == cache) {
            return false;
        }
        return StatCacheTable.insert(cache);
    }

    public static boolean importCachedData(List<String> cacheData) {
        // An empty list returns false. A non-empty list returns true even when every entry was
        // skipped or its insert failed.
        if (cacheData.size() <= 0) {
            Log2.debug("BLiveStatisSDK", "cacheData is null");
            return false;
        }
        for (int i = 0, cnt = cacheData.size(); i < cnt; i++) {
            String oneCache = cacheData.get(i);
            if (!TextUtils.isEmpty(oneCache)) {
                // A malformed string makes Base64.decode throw IllegalArgumentException out of the
                // loop, and entries inserted before it stay stored.
                byte[] oneByte = Base64.decode(oneCache, Base64.DEFAULT);
                if (null != oneByte) {
                    StatCacheDao dto = new StatCacheDao();
                    // Each imported entry gets its own new key and the current wall-clock time,
                    // and always priority 0.
                    String key = generateCacheKey();
                    long currentTime = System.currentTimeMillis();
                    dto.setKey(key);
                    dto.setPriority(0);
                    dto.setCreateTime(currentTime);
                    dto.setValue(oneByte);
                    StatCacheTable.insert(dto);
                }
            }
        }
        return true;
    }

    public static PriorityBlockingQueue<StatCacheDao> getCacheQueue() {
        return StatCacheTable.getStatCacheData();
    }

    static SQLiteDatabase getWritableDb() {
        checkInitialized();
        return statDb.getWritableDatabase();
    }

    static SQLiteDatabase getReadableDb() {
        checkInitialized();
        return statDb.getReadableDatabase();
    }

    private static void checkInitialized() {
        if (statDb == null) {
            throw new IllegalArgumentException("statDb has not been init !!!! should call initStatDb first");
        }
    }

    public static String generateCacheKey() {
        String key = SystemClock.elapsedRealtime() + UUID.randomUUID().toString();
        // The UUID string is always 36 characters and the millisecond count adds at least one
        // digit, so the key is always longer than 32 and is cut to 31. For example, 123456
        // followed by a UUID gives 42 characters, and 31 of them are kept.
        return key.length() > 32 ? key.substring(0, 31) : key;
    }
}

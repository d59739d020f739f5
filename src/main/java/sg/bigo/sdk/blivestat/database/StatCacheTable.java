/*
 * Buffers stat cache inserts and deletes in memory and applies them to the stat_cache SQLite table
 * in batches. It also reads cached records back, ordered by StatCacheDao's comparison. insert()
 * and delete() queue records and schedule InsertTask or DeleteTask after 1000 ms, or flush at once
 * on the calling thread when more than 20 are queued. Each flush reschedules itself until it finds
 * its queue empty, and the dbLock semaphore keeps insert and delete transactions from overlapping.
 * getStatCacheData() purges week-old rows on its first call, flushes pending deletes before
 * querying, and merges unflushed inserts into its result.
 */
package sg.bigo.sdk.blivestat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;

import sg.bigo.sdk.blivestat.StatisSdk;
import sg.bigo.sdk.blivestat.TaskScheduler;
import sg.bigo.sdk.blivestat.log.Log2;

final class StatCacheTable {
    /**
     * Set after the first purge attempt, whether or not it succeeded, so the expiry DELETE runs at
     * most once per class load.
     */
    private static boolean expiredCleared = false;

    public static String logTag = "StatCacheDB";

    private static String keyColumn = "value_key";
    private static String lengthColumn = "value_length";
    private static String priorityColumn = "priority";
    private static String valueColumn = "value";
    private static String createTimeColumn = "create_time";

    /**
     * value_key is the primary key, so a record whose key already exists is not stored.
     * SQLiteDatabase.insert reports that by returning -1 rather than throwing, so the rest of the
     * batch still commits. value_length holds the blob size.
     */
    private static String tableSchema = " (" + keyColumn
            + " VARCHAR(32) PRIMARY KEY NOT NULL, "
            + lengthColumn + " INTEGER DEFAULT 0, "
            + valueColumn + " BLOB, "
            + priorityColumn + " INTEGER DEFAULT 0 , "
            + createTimeColumn + " BIGINT(64)  )";

    /**
     * Returns false instead of throwing when the CREATE fails, and the error is only logged.
     */
    static boolean createTable(SQLiteDatabase db) {
        StringBuilder create = new StringBuilder();
        create.append("CREATE TABLE IF NOT EXISTS ");
        create.append("stat_cache");
        create.append(tableSchema);

        try {
            Log.d(logTag, "onCreate path:" + db.getPath() + ",version=" + db.getVersion());
            db.execSQL(create.toString());
        } catch (Exception e) {
            Log2.error(logTag, "create statCacheTable error:" + e.getMessage());
            return false;
        }
        Log.d(logTag, "onCreate Table sql:" + create.toString());

        return true;
    }

    static boolean dropTable(SQLiteDatabase db) {
        try {
            // DROP TABLE has no IF EXISTS, so it throws when the table is absent, and the method
            // then returns false before any file cleanup.
            db.execSQL(" DROP TABLE stat_cache");
        } catch (Exception e) {
            Log2.error(logTag, "dropTable statCacheTable error:" + e.getMessage());
            return false;
        }
        // 删除缓存文件
        final Context context = StatisSdk.getInstance().getContext();
        // Also removes the stat/stat_cache path under the SDK context's files directory when that
        // path exists.
        final String storageDir = context.getFilesDir().getAbsolutePath() + "/stat";
        File dir = new File(storageDir + "/stat_cache");
        if (dir.exists()) {
            dir.delete();
        }
        return true;
    }


    /**
     * Records accepted by insert() but not yet written. delete() and getStatCacheData() also
     * consult this queue.
     */
    private static ConcurrentLinkedQueue<StatCacheDao> pendingInserts = new ConcurrentLinkedQueue<>();
    /**
     * Non-null while a delayed flush is outstanding. flushInserts() resets it to null when it
     * finds the queue empty, which lets the next insert() schedule again.
     */
    private static ScheduledFuture insertFuture = null;
    private static Runnable insertTask = new InsertTask();

    /**
     * One permit shared by flushInserts() and flushDeletes(), so only one batch transaction runs
     * at a time.
     */
    private static Semaphore dbLock = new Semaphore(1);
    /**
     * insert new data to database
     *
     * @param data data to be stored
     */
    static boolean insert(final StatCacheDao data) {
        boolean success = true;
        // Null records and null values are rejected before queuing, so flushInserts() can read
        // getValue().length without a check.
        if (data == null || data.getValue() == null) {
            Log.e("BLiveStatisSDK", "insert value is null ");
            return false;
        }


        pendingInserts.add(data);

        // if it reach to specified limit, trigger immediate flush
        if (pendingInserts.size() > 20) {
            TaskScheduler.cancelTask(insertFuture);
            insertTask.run();
        } else if (insertFuture == null) {
            insertFuture = TaskScheduler.scheduleDelayed(insertTask, 1000L);
        }

        return success;
    }

    static void flushInserts() {

        if (pendingInserts.isEmpty()) {
            insertFuture = null;
            return;
        } else if (TextUtils.isEmpty("stat_cache")) {
            Log.e("BLiveStatisSDK", "insert data from stat_cache error ");
            return;
        }
        SQLiteDatabase db = StatCacheStore.getWritableDb();

        // Drain the queue one item at a time; items added meanwhile stay queued for the next run.
        ConcurrentLinkedQueue<StatCacheDao> copiedQueue = new ConcurrentLinkedQueue<>();
        StatCacheDao polled;
        while ((polled = pendingInserts.poll()) != null) {
            copiedQueue.add(polled);
        }

        final long start = SystemClock.elapsedRealtime();
        try {
            // The whole drained batch goes into one transaction. An exception skips
            // setTransactionSuccessful, so endTransaction rolls back every row of this batch, and
            // those records are not requeued.
            dbLock.acquire();

            db.beginTransaction();

            for (StatCacheDao cacheData : copiedQueue) {
                int len = cacheData.getValue().length;
                ContentValues cv = new ContentValues();
                cv.put(keyColumn, cacheData.getKey());
                cv.put(lengthColumn, len);
                cv.put(valueColumn, cacheData.getValue());
                cv.put(priorityColumn, cacheData.getPriority());
                cv.put(createTimeColumn, cacheData.getCreateTime());

                db.insert("stat_cache", null, cv);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.error("BLiveStatisSDK", "insert error:" + e.getMessage());

        } finally {
            db.endTransaction();
            dbLock.release();
        }
        // Reschedules unconditionally, so the flush repeats every second until a run finds the
        // queue empty and clears insertFuture.
        insertFuture = TaskScheduler.scheduleDelayed(insertTask, 1000L);
        long cost = SystemClock.elapsedRealtime() - start;
        Log.d(logTag, "insert data size:" + copiedQueue.size() + ", cost:" + cost);
    }

    /**
     * Records waiting to be removed from the table. They are matched only by key when flushed.
     */
    private static ConcurrentLinkedQueue<StatCacheDao> pendingDeletes = new ConcurrentLinkedQueue<>();
    private static ScheduledFuture deleteFuture = null;
    private static Runnable deleteTask = new DeleteTask();

    static boolean delete(final StatCacheDao data) {
        boolean success = true;
        if (TextUtils.isEmpty("stat_cache") || data == null) {
            Log.d(logTag, "delete data from stat_cache error ");
            return false;
        }

        // the data has not been flushed to database, just remove it from cache
        boolean removeDirectedly = pendingInserts.remove(data);
        if (removeDirectedly) {
            Log.d(logTag, "delete data key from memory:" + data.getKey());
            return true;
        }
        pendingDeletes.add(data);

        // if it reach to specified limit, trigger immediate flush
        if (pendingDeletes.size() > 20) {
            TaskScheduler.cancelTask(deleteFuture);
            deleteTask.run();
        } else if (deleteFuture == null) {
            deleteFuture = TaskScheduler.scheduleDelayed(deleteTask, 1000L);
        }

        return success;
    }

    static void flushDeletes() {
        if (pendingDeletes.isEmpty()) {
            deleteFuture = null;
            return;
        }

        ConcurrentLinkedQueue<StatCacheDao> copiedQueue = new ConcurrentLinkedQueue<>();
        StatCacheDao polled;
        while ((polled = pendingDeletes.poll()) != null) {
            copiedQueue.add(polled);
        }

        SQLiteDatabase db = StatCacheStore.getWritableDb();

        final long start = SystemClock.elapsedRealtime();
        try {
            dbLock.acquire();

            db.beginTransaction();

            for (StatCacheDao cacheData : copiedQueue) {
                // Deletes by key only, so the queued record's createTime and priority play no
                // part.
                db.delete("stat_cache", keyColumn + " = ?", new String[]{cacheData.getKey()});
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            Log2.error("BLiveStatisSDK", "deleteAllCache error:" + e.getMessage());
        } finally {
            db.endTransaction();
            dbLock.release();
        }
        // Reschedules after each non-empty flush and stops only when a run finds nothing queued.
        deleteFuture = TaskScheduler.scheduleDelayed(deleteTask, 1000L);
        long cost = SystemClock.elapsedRealtime() - start;
        Log.d(logTag, "deleteAllCache size:" + copiedQueue.size() + " ,cost:" + cost);
    }



    /**
     * get stat cache data from database, together with data not yet flushed
     *
     * @return all cache data
     */
    static PriorityBlockingQueue<StatCacheDao> getStatCacheData() {
        // Initial capacity 8 only sizes the heap, and the queue grows as rows are added.
        PriorityBlockingQueue<StatCacheDao> result = new PriorityBlockingQueue<StatCacheDao>(8);
        if (!expiredCleared) {
            // 604800000 ms is 7 × 24 × 3600 × 1000. A row created eight days before now satisfies
            // (now - create_time) > 604800000 and is removed.
            long now = System.currentTimeMillis();
            SQLiteDatabase db = StatCacheStore.getWritableDb();
            // drop rows older than 7 days
            String deleteSql = "DELETE FROM " + "stat_cache" + " WHERE ("
                    + now + "-" + createTimeColumn
                    + ") > " + 604800000;
            try {
                db.execSQL(deleteSql);
            } catch (Exception e) {
                Log2.error("BLiveStatisSDK", "deleteExpireData error:" + e.getMessage()
                        + ",table:" + "stat_cache");
            }
            // Marked done even when the DELETE failed, so the purge is not retried while this
            // class stays loaded.
            expiredCleared = true;
        }

        if (TextUtils.isEmpty("stat_cache")) {
            Log.d(logTag, "getStatCacheData TableName:" + "stat_cache");
            return result;
        }


        // Pending deletes are flushed synchronously first, so records the caller already deleted
        // are not read back from the table.
        if (!pendingDeletes.isEmpty()) {
            TaskScheduler.cancelTask(deleteFuture);
            deleteFuture = null;
            deleteTask.run();
        }


        SQLiteDatabase db = StatCacheStore.getReadableDb();
        // newest rows first, at most 150
        String orderColumn = createTimeColumn;
        String querySql = "  SELECT " + keyColumn + " ,"
                + createTimeColumn + ", " + priorityColumn + ", " + valueColumn
                + " FROM " + "stat_cache" + " ORDER BY " + orderColumn
                + " DESC  LIMIT " + 150;
        // The PriorityBlockingQueue reorders the fetched rows by StatCacheDao.compareTo, not by
        // this query's create_time order.
        Cursor cursor = db.rawQuery(querySql, null);
        while (cursor.moveToNext()) {
            // A row that fails to map is logged and skipped, and the loop continues with the next
            // row.
            try {
                StatCacheDao dataExample = new StatCacheDao();
                int keyIndex = cursor.getColumnIndexOrThrow(keyColumn);
                int createTimeIndex = cursor.getColumnIndexOrThrow(createTimeColumn);
                int priorityIndex = cursor.getColumnIndexOrThrow(priorityColumn);
                int valueIndex = cursor.getColumnIndexOrThrow(valueColumn);

                dataExample.setKey(cursor.getString(keyIndex));
                dataExample.setCreateTime(cursor.getLong(createTimeIndex));
                dataExample.setPriority(cursor.getInt(priorityIndex));
                dataExample.setValue(cursor.getBlob(valueIndex));
                result.add(dataExample);
            } catch (Exception e) {
                Log2.error("BLiveStatisSDK", "getStatCacheData error:" + e.getMessage());
            }
        }
        cursor.close();

        // Unflushed inserts are copied into the result but stay queued, so they are still written
        // on the next flush.
        if (!pendingInserts.isEmpty()) {
            result.addAll(pendingInserts);
        }

        Log.d(logTag, "getStatCacheData dataSize is:" + result.size());
        return result;
    }
}

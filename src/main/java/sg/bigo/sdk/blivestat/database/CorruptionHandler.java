/*
 * Handles SQLite corruption reports for the stats cache database by deleting the database file and
 * initialising a fresh one through StatCacheStore.
 */
package sg.bigo.sdk.blivestat.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import sg.bigo.sdk.blivestat.log.Log2;

final class CorruptionHandler implements DatabaseErrorHandler {
    final Context context;
    final String dbName;

    CorruptionHandler(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    @Override
    public final void onCorruption(SQLiteDatabase dbObj) {
        // Recovery runs only while StatCacheStore.dbInitialized is false. Otherwise the callback
        // does nothing.
        if (!StatCacheStore.dbInitialized) {
            Log2.error("BLiveStatisSDK", "statdb error happen:" + dbObj.getPath());
            // Resets the store, deletes the file, then reinitialises under the same name.
            StatCacheStore.resetStatDb();

            StatCacheDbHelper.dropDatabase();
            StatCacheStore.initStatDb(context, dbName);
        }

    }
}

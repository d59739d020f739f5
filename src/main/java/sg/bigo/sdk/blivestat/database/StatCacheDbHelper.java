/*
 * Opens the stats cache SQLite database at schema version 3. It creates the stat_cache table on
 * first use and drops and recreates that table on any upgrade. setDbName must run before the
 * constructor, because the constructor passes the static dbName to SQLiteOpenHelper, which treats
 * a null name as an in-memory database.
 */
package sg.bigo.sdk.blivestat.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import sg.bigo.sdk.blivestat.StatisSdk;
import sg.bigo.sdk.blivestat.util.DeviceUtils;
import sg.bigo.sdk.blivestat.log.Log2;

/**
 * It creates table,updates it, and manages it when necessary
 */
public final class StatCacheDbHelper extends SQLiteOpenHelper {
    private final static String TAG = "BLiveStatisSDK";

    private static String dbName;

    public static void setDbName(String processName) {
        String suffix = DeviceUtils.substringAfterLast(processName, ":");
        StringBuilder builder = new StringBuilder();
        // When DeviceUtils.isHostName(processName) is true, the name is bigo_stats.db. Otherwise
        // it is bigo_stats_ plus the suffix plus .db, which gives other processes separate files.
        builder.append(DeviceUtils.isHostName(processName) ? "bigo_stats" : "bigo_stats_" + suffix)
               .append(".db");
        dbName = builder.toString();
    }

    StatCacheDbHelper(Context context,  DatabaseErrorHandler errorHandler) {
        super(context, dbName, null, 3, errorHandler);
        Log.d(TAG, "StatCacheDbHelper :" + dbName);
    }


    @Override
    public final void onCreate(SQLiteDatabase db) {
        StatCacheTable.createTable(db);
    }


    /**
     * Ignores oldVersion and newVersion, so every version change discards all cached rows.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // recreate tables after old tables were dropped
        StatCacheTable.dropTable(db);
        StatCacheTable.createTable(db);
    }

    static void dropDatabase() {
        Context context = StatisSdk.getInstance().getContext();
        // Without an SDK context, nothing is deleted and nothing is logged.
        if (context != null) {
            context.deleteDatabase(dbName);
            Log2.error(TAG, "drop statsdb:" + dbName);
        }
    }
}

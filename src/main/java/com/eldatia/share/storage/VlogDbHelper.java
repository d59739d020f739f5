package com.eldatia.share.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import com.eldatia.share.ui.user.profile.db.UserInfoTable;

import sg.bigo.log.LogDelegate;

/**
 * Opens one SQLite file per user id, so data of different accounts stays in separate databases.
 */
public final class VlogDbHelper extends SQLiteOpenHelper {

    /**
     * Database version, modify this when the schema changed.
     */
    private static final int VERSION = 20;

    /**
     * Build the database file name from the user id, treated as unsigned.
     */
    private static String buildDbFileName(final int uid) {
        // Masking keeps negative ints positive in the file name: uid -1 becomes
        // "vlog_u4294967295.db".
        final long unsigned_uid = uid & 0xFFFFFFFFL;
        return "vlog_u" + unsigned_uid + ".db";
    }

    private Context context;
    
    /**
     * The user id associated with the opened database.
     */
    private final int uid;

    public VlogDbHelper(final Context context, final int uid) {
        super(context, buildDbFileName(uid), null, VERSION);
        this.context = context.getApplicationContext();
        this.uid = uid;
        LogDelegate.debug("like-db", "database " + VlogDbHelper.buildDbFileName(uid) + " init");
    }

    /**
     * Get the user id attached to this database helper instance.
     *
     * @return The user id attached to the database.
     */
    public final int getUid() {
        return uid;
    }

    /**
     * Database entry point.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        FollowTable.createFollowsTable(db);
        UserInfoTable.createTable(db);
        // Tables are only created for a fresh file; existing files get no new tables from here.
        SnsMsgTable.createSnsMsgsTable(db);
    }

    @Override
    public final synchronized void close() {
        super.close();
        LogDelegate.debug("like-db", "database " + VlogDbHelper.buildDbFileName(uid) + " closed");
    }

    /**
     * The db upgrade entry point.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        LogDelegate.info("like-db", "SQLiteDB onUpgrade:" + oldVersion + " -> " + newVersion);
        // Both timestamps are read back to back, so the logged time is always about 0.
        final long t1 = SystemClock.uptimeMillis();
        final long t2 = SystemClock.uptimeMillis();
        LogDelegate.info("like-db", "SQLiteDB onUpgrade done, time:" + (t2 - t1));
    }
}

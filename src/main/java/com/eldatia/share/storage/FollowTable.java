package com.eldatia.share.storage;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Define the structure of "follows" table of current database.
 */
public final class FollowTable implements BaseColumns {
    /**
     * The followed user id.
     */
    private static final String UID = "uid";

    /**
     * The relation between current user and the followed user.
     */
    private static final String RELATION = "relation";

    /**
     * Create "follows" table.
     *
     * @param db The database
     */
    public static void createFollowsTable(final SQLiteDatabase db) {
        final StringBuilder sb = new StringBuilder();
        // A UNIQUE uid allows at most one relation row per followed user; a second insert with the
        // same uid fails unless it uses replace. NULLs are still allowed.
        sb.append("CREATE TABLE follows(");
        sb.append(_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append(UID + " INTEGER UNIQUE,");
        sb.append(RELATION + " INTEGER ");
        sb.append(");");
        db.execSQL(sb.toString());
    }
}

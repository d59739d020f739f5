/*
 * Column names and the CREATE statement for the user_info table that UserInfoProvider reads and
 * writes. _ID comes from BaseColumns as an autoincrement key, and uid is unique, which is what
 * makes replace-on-conflict inserts overwrite the earlier row for a user. SHOW_TAG is the log tag
 * shared by the provider and the writer in this package.
 */
package com.eldatia.share.ui.user.profile.db;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public final class UserInfoTable implements BaseColumns {

    public static final String TABLE_NAME = "user_info";

    public static final String NAME = "name";

    public static final String GENDER = "gender";

    public static final String UID = "uid";

    public static final String LOCATION = "location";

    public static final String VERSION = "version";

    public static final String HEAD_ICON_URL = "head_icon_url";

    public static final String HEAD_ICON_URL_BIG = "head_icon_url_big";

    public static final String SIGNATURE = "signature";

    public static final String YY_ID = "yy_id";

    public static final String AUTH_TYPE = "auth_type";

    public static final String LEVEL = "level";

    public static final String TIME = "time";

    public static final String BIRTHDAY = "birthday";

    static final String SHOW_TAG = "like-database";

    public static void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes repeated calls harmless. name is NOT NULL, so a row without a name
        // fails to insert. version, auth_type and time default to 0 when no value is given.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + UID +
            " INTEGER UNIQUE," + YY_ID + " TEXT," + NAME + " TEXT NOT NULL," + GENDER + " TEXT," +
            LOCATION + " TEXT," + SIGNATURE + " TEXT," + VERSION + " INTEGER DEFAULT 0," + HEAD_ICON_URL + " TEXT,"
            + HEAD_ICON_URL_BIG + " TEXT,"
            + AUTH_TYPE + " INTEGER DEFAULT 0, "
            + LEVEL + " TEXT, "
            + TIME + " INTEGER DEFAULT 0, "
            + BIRTHDAY + " TEXT"
            + ");");
    }

}

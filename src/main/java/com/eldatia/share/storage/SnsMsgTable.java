package com.eldatia.share.storage;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Define the structure of "kk_sns_msgs" table of current database.
 */
public final class SnsMsgTable implements BaseColumns {
    /**
     * Package-private so that KKProvider can address the table and its columns.
     */
    static final String TABLE_NAME = "kk_sns_msgs";

    /**
     * SNS message id identify a SNS message uniquely
     */
    static final String MSG_ID = "msg_id";
    /**
     * SNS message type
     */
    static final String MSG_TYPE = "type";
    /**
     * SNS message operation type
     */
    static final String MSG_OP_TYPE = "op_type";
    /**
     * SNS message from uid
     */
    static final String MSG_FROM_UID = "uid";
    /**
     * SNS message creation time
     */
    static final String MSG_TIMESTAMP = "timestamp";
    /**
     * SNS message payload JSON string
     */
    static final String MSG_PAYLOAD = "payload";
    /**
     * SNS message user status on this message
     */
    static final String MSG_STATUS = "status";

    /**
     * SNS message current uid
     */
    static final String MSG_CURRENT_UID = "current_uid";
    /**
     * SNS message nick name
     */
    static final String MSG_NICK_NAME = "nick_name";
    /**
     * SNS message avarter
     */
    static final String MSG_AVARTER = "avarter";

    /**
     * SNS message status post id
     */
    static final String MSG_POST_ID = "postid";
    /**
     * SNS message status post owner's id
     */
    static final String MSG_POST_OWNER_ID = "ownerid";
    /**
     * SNS message from uid followed by current uid count
     */
    private static final String MSG_POST_FOLLOWED_UNREAD_COUNT = "followed_unread_count";

    /**
     * Create "kk_sns_msgs" table.
     *
     * @param db The database
     */
    public static void createSnsMsgsTable(final SQLiteDatabase db) {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE " + TABLE_NAME + "(");
        // AUTOINCREMENT keeps row ids rising and never reused, so ids from KKProvider insert URIs
        // stay distinct.
        sb.append(_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append(MSG_ID + " INTEGER NOT NULL,");
        sb.append(MSG_TYPE + " INTEGER NOT NULL,");
        sb.append(MSG_OP_TYPE + " INTEGER DEFAULT 0,");
        sb.append(MSG_FROM_UID + " INTEGER NOT NULL,");
        sb.append(MSG_TIMESTAMP + " INTEGER,");
        sb.append(MSG_PAYLOAD + " TEXT,");
        sb.append(MSG_STATUS + " INTEGER,");
        sb.append(MSG_NICK_NAME + " TEXT,");
        sb.append(MSG_AVARTER + " TEXT,");
        sb.append(MSG_POST_ID + " INTEGER,");
        sb.append(MSG_POST_OWNER_ID + " INTEGER,");
        sb.append(MSG_CURRENT_UID + " INTEGER,");
        // Private and written by no shown code, so it is only set through raw ContentValues using
        // its literal name.
        sb.append(MSG_POST_FOLLOWED_UNREAD_COUNT + " INTEGER");
        sb.append(");");
        db.execSQL(sb.toString());
        // With replace inserts, a message that comes again for the same user overwrites its row.
        // SQLite treats NULL values as distinct in a unique index, so rows with a NULL current_uid
        // never clash.
        String sql = String.format("CREATE UNIQUE INDEX idx_kk_sns_msgid_type ON %s(%s,%s,%s,%s)",
                TABLE_NAME,
                // The message is unique by "msg_id", "type", "op_type", "current_uid"
                MSG_ID, MSG_TYPE, MSG_OP_TYPE, MSG_CURRENT_UID);
        db.execSQL(sql);
    }
}

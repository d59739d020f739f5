/*
 * Defines the SQL for the push_messages table, whose columns are the same ones PushMessage reads
 * and writes. UNIQUE(type,sub_type,seq) makes the database refuse a second row with the same
 * triple that PushMessage.equals compares.
 */
package sg.bigo.sdk.push.database.schema;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public final class PushMessageSchema implements BaseColumns {
    /**
     * Creates the push_messages table.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE push_messages(" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "origin INTEGER DEFAULT -1," +
                "type INTEGER NOT NULL, " +
                "sub_type INTEGER NOT NULL, " +
                "seq INTEGER NOT NULL," +
                "content TEXT," +
                "time INTEGER DEFAULT 0," +
                "receive_time INTEGER DEFAULT 0," +
                "ack_status INTEGER DEFAULT 0," +
                "UNIQUE(type,sub_type,seq)" +
                ");");
    }
}

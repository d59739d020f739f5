/*
 * SQLiteOpenHelper for one uid's push message database, one file per uid. The table is created
 * through PushMessageSchema when the file is first made. DatabaseFactory compares getUid to decide
 * whether it can reuse this helper or must replace it.
 */
package sg.bigo.sdk.push.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.push.database.schema.PushMessageSchema;

public final class MessageSQLiteOpenHelper extends SQLiteOpenHelper {
    private Context appContext;
    private final int uid;

    // The uid is written as an unsigned value in the file name.
    private static String buildDbName(int uid) {
        // For example, uid -1 becomes 4294967295, giving the file name push_u4294967295.db, and
        // uid 12 gives push_u12.db.
        return "push_u" + (((long) uid) & 4294967295L) + ".db";
    }

    public MessageSQLiteOpenHelper(Context context, int uid) {
        // Schema version 1 with the default cursor factory; raising the version makes SQLite call
        // onUpgrade on existing files.
        super(context, buildDbName(uid), null, 1);
        this.appContext = context.getApplicationContext();
        this.uid = uid;
        LogDelegate.debug("bigo-push", "MessageSQLiteOpenHelper, init, database " + buildDbName(uid) + " init");
    }

    public final int getUid() {
        return this.uid;
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Called only when the database file does not yet exist, so the table is built once per
        // uid file.
        PushMessageSchema.createTable(sQLiteDatabase);
    }

    @Override
    public final synchronized void close() {
        // super.close releases the open database; DatabaseFactory calls this when it switches to
        // another uid.
        super.close();
        LogDelegate.debug("bigo-push", "MessageSQLiteOpenHelper, database " + buildDbName(this.uid) + " closed");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info("bigo-push", "MessageSQLiteOpenHelper#onUpgrade:" + oldVersion + " -> " + newVersion);
        long uptimeMillis = SystemClock.uptimeMillis();
        Logger.info("bigo-push", "MessageSQLiteOpenHelper#onUpgrade done, time:" + (SystemClock.uptimeMillis() - uptimeMillis));
    }
}

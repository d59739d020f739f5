/*
 * Gives out the writable SQLite database for a uid and keeps at most one open helper across all
 * callers. A request for a different uid closes the current helper and opens a new one.
 */
package sg.bigo.sdk.push.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;

import sg.bigo.log.Logger;

public final class DatabaseFactory {
    private static Context appContext;
    private static MessageSQLiteOpenHelper helper = null;
    private static final Object lock = new Object();

    /**
     * Must run before getDatabase; PushSdk.start and PushMessageProvider.onCreate both call it.
     */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    @WorkerThread
    public static SQLiteDatabase getDatabase(int uid) {
        if (uid == 0) {
            Logger.error("bigo-push", "DatabaseFactory#getDatabase failed: uid is 0");
            return null;
        } else if (appContext == null) {
            Logger.error("bigo-push", "DatabaseFactory#getDatabase failed: sContext is null.");
            return null;
        } else {
            // Holding the lock across close, create and open keeps two threads from opening
            // helpers for different uids at once.
            synchronized (lock) {
                // One open helper at a time; switch it when the uid changes.
                if (helper != null && helper.getUid() != uid) {
                    helper.close();
                    helper = null;
                }
                if (helper == null) {
                    helper = new MessageSQLiteOpenHelper(appContext, uid);
                }
                return helper.getWritableDatabase();
            }
        }
    }
}

package com.eldatia.share.storage;

import android.database.sqlite.SQLiteDatabase;

import com.eldatia.share.utils.storage.UserSession;
import sg.bigo.common.AppContextHolder;

/**
 * Database manage class, we always keep the current database opened.
 */
public final class DbManager {
    /**
     * The DbHelper instance.
     */
    private static VlogDbHelper dbHelper = null;

    /**
     * The object for locking.
     */
    private static final Object LOCK = new Object();

    /**
     * Get the database instance.
     *
     * @return The writable database instance.
     * @throws DbNotFoundException if the current uid is 0.
     */
    public static SQLiteDatabase getDatabase() {
        // check the current uid.
        final int uid = UserSession.getUid();
        // Uid 0 means no logged-in user, so there is no database file to open.
        if (uid == 0) {
            throw new DbNotFoundException("get database failed: uid is 0");
        }

        // create dbHelper if needed.
        synchronized (LOCK) {
            // if uid is not zero, but the dbHelper's uid is not equal to it,
            // we should close the current database first.
            if (dbHelper != null && dbHelper.getUid() != uid) {
                // Switching users closes the old helper; a database handle an earlier caller still
                // holds is closed with it.
                dbHelper.close();
                dbHelper = null;
            }

            if (dbHelper == null) {
                dbHelper = new VlogDbHelper(AppContextHolder.getContext(), uid);
            }
        }

        // Called outside the lock, so a concurrent user switch could close this helper while it
        // opens.
        return dbHelper.getWritableDatabase();
    }
}

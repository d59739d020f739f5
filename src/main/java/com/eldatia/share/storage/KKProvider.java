package com.eldatia.share.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import sg.bigo.log.LogDelegate;

import java.util.ArrayList;
import java.util.List;

public class KKProvider extends ContentProvider {

    public static final String LOG_TAG = KKProvider.class.getSimpleName();

    /**
     * A constant help to identify the special operation, see {@link #insert(android.net.Uri, android.content.ContentValues)}
     */
    private static final String SQL_INSERT_WITH_ON_CONFLICT = "__sql_insert_with_on_conflict_";

    /**
     * Authority of this content provider.
     */
    private static final String AUTHORITY = "com.eldatia.share.provider.kkcommunity";

    /**
     * The content URI for the top-level table
     */
    public static final Uri CONTENT_URI;

    /**
     * The match code for the SNS message table.
     */
    private static final int SNS_MSGS = 1;

    /**
     * The URI matcher used by this content provider.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the exact path "snsmsg" maps to SNS_MSGS; any other path, including one with a row
        // id appended such as the URI returned by insert, matches NO_MATCH.
        String baseUri = "content://" + AUTHORITY;
        CONTENT_URI = Uri.parse(baseUri + "/snsmsg");
        URI_MATCHER.addURI(AUTHORITY, "snsmsg", SNS_MSGS);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        LogDelegate.debug(LOG_TAG, "query:" + uri.toString());
        // Constructs a new query builder and sets its table name
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Cursor c;
        switch (URI_MATCHER.match(uri)) {
            case SNS_MSGS:
                qb.setTables(SnsMsgTable.TABLE_NAME);
                // The database is fetched inside the matching case, so an unknown URI reaches the
                // exception below without touching DbManager; grouping and having are never
                // applied.
                c = qb.query(DbManager.getDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                if (c != null) {
                    // Registering the request URI lets this cursor's observers hear the
                    // notifyChange calls made by insert, bulkInsert and update.
                    c.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return c;
            default:
                // If the URI doesn't match any of the known patterns, throw an exception.
                LogDelegate.error(LOG_TAG, "Failed to query, no match uri:" + uri);
                throw new SQLException("Failed to query " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Unknown URIs yield null rather than an exception.
        String mime_type = null;
        switch(URI_MATCHER.match(uri)) {
            case SNS_MSGS:
                mime_type = "vnd.android.cursor.dir/vnd.yy.kkcommunity";
                break;
        }
        return mime_type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // The database is obtained before the URI is matched, so a uid of 0 throws
        // DbNotFoundException even for an unknown URI.
        SQLiteDatabase db = DbManager.getDatabase();
        Uri insertUri = null;
        String timetableName;
        switch (URI_MATCHER.match(uri)) {
            case SNS_MSGS:
                timetableName = SnsMsgTable.TABLE_NAME;
                long rowId;
                // The flag must be removed before writing because kk_sns_msgs has no such column;
                // note that it is removed from the caller's own ContentValues.
                if (contentValues.containsKey(SQL_INSERT_WITH_ON_CONFLICT)) {
                    Boolean insertWithOnConflict = contentValues
                            .getAsBoolean(SQL_INSERT_WITH_ON_CONFLICT);
                    contentValues.remove(SQL_INSERT_WITH_ON_CONFLICT);
                    // getAsBoolean returns null when the value cannot be read as a boolean, which
                    // falls back to a plain insert.
                    if (insertWithOnConflict != null && insertWithOnConflict) {
                        // replace inserts or, when msg_id, type, op_type and current_uid collide
                        // with an existing row through the unique index, deletes that row and
                        // inserts this one under a new row id.
                        rowId = db.replace(timetableName, null, contentValues
                        );
                    } else {
                        rowId = db.insert(timetableName, null, contentValues);
                    }
                } else {
                    rowId = db.insert(timetableName, null, contentValues);
                }
                // SQLiteDatabase.insert and replace report failure by returning -1 instead of
                // throwing, so the check turns that into an exception for the caller.
                if (rowId <= 0) {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                // For a new row id of 42 the result is .../snsmsg/42.
                insertUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return insertUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = DbManager.getDatabase();
        int numInserted = 0;
        String table;
        switch (URI_MATCHER.match(uri)) {
            case SNS_MSGS:
                table = SnsMsgTable.TABLE_NAME;
                // Yields -1 for a null or empty array, which is passed back to the caller
                // unchanged and sends no notification.
                numInserted = bulkInsertInTransaction(table, db, values);
                if (numInserted > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
            default:
                break;
        }
        return numInserted;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DbManager.getDatabase();
        int delete = 0;
        switch (URI_MATCHER.match(uri)) {
            case SNS_MSGS:
                // Unknown URIs delete nothing and return 0.
                delete = db.delete(SnsMsgTable.TABLE_NAME, selection, selectionArgs);
                break;
            default:
                break;
        }
        return delete;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DbManager.getDatabase();
        List<Uri> notificationUris = new ArrayList<Uri>();
        int rows = 0;
        switch (URI_MATCHER.match(uri)) {
            case SNS_MSGS:
                rows = db.update(SnsMsgTable.TABLE_NAME, values, selection, selectionArgs);
                // Observers of CONTENT_URI are told as well as those of the request URI; for the
                // one matched path the two are the same URI.
                notificationUris.add(CONTENT_URI);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Nothing is announced when no row changed.
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            for (Uri notificationUri : notificationUris) {
                getContext().getContentResolver().notifyChange(notificationUri, null);
            }
        }
        return rows;
    }


    /**
     * Inserts all rows in one transaction. Returns -1 for null or empty input, otherwise the count
     * of rows with a positive row id. On any exception the transaction is not marked successful
     * and everything rolls back, and 0 is returned.
     */
    private static int bulkInsertInTransaction(String table, SQLiteDatabase db, ContentValues[] values) {
        int numInserted = -1;
        if (values == null || values.length == 0) {
            return numInserted;
        }
        numInserted = 0;
        ContentValues cvNew = null;
        try {
            db.beginTransaction();
            for (int i = 0, size = values.length; i < size; i++) {
                // Each row starts as a plain insert; only a row carrying the flag set to true uses
                // replace.
                Boolean insertWithOnConflict = false;
                cvNew = values[i];
                if (values[i].containsKey(SQL_INSERT_WITH_ON_CONFLICT)) {
                    insertWithOnConflict = values[i]
                            .getAsBoolean(SQL_INSERT_WITH_ON_CONFLICT);
                    // The row is copied before the flag is removed, so the caller's array keeps
                    // its flag, unlike in insert.
                    cvNew = new ContentValues(values[i]);
                    cvNew.remove(SQL_INSERT_WITH_ON_CONFLICT);
                }
                long rowId = 0;
                if (insertWithOnConflict != null && insertWithOnConflict) {
                    rowId = db.insertWithOnConflict(
                            table, null, cvNew, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    // A failed insert such as a unique-index clash returns -1 without throwing, so
                    // that row is not counted but the loop and the transaction go on; with three
                    // rows and one clash the result is 2 and the other two commit.
                    rowId = db.insert(table, null, cvNew);
                }

                if (rowId > 0) {
                    numInserted++;
                }
            }
            // Only reached when no exception occurred; without this call endTransaction rolls
            // every row back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Rows inserted before the exception are rolled back, so 0 reflects that nothing was
            // stored.
            numInserted = 0;
            LogDelegate.errorWithThrowable("like-c-pvd", "bulk insert error : ", e);
        } finally {
            try {
                // endTransaction runs in finally so the transaction is always closed; its own
                // exception is logged so the count is still returned.
                db.endTransaction();
            } catch (Exception e) {
                LogDelegate.errorWithThrowable("like-c-pvd", "bulk insert error : ", e);
            }
        }
        return numInserted;
    }
}

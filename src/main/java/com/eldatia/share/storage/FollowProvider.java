/*
 * Exposes the follows table of DbManager's database as a ContentProvider with two URIs: the whole
 * table and a single row by numeric uid. Query, update and delete on the uid URI add a uid
 * condition to the caller's selection, while insert and bulkInsert accept only the whole-table
 * URI. Observers of the request URI are notified only when rows were written. Unknown URIs are
 * reported through CaughtExceptionReporter by query, insert and bulkInsert, while update and
 * delete just return 0.
 */
package com.eldatia.share.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;

import sg.bigo.framework.crash.CaughtExceptionReporter;
import sg.bigo.log.LogDelegate;

public class FollowProvider extends ContentProvider {

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    public static final Uri CONTENT_URI = Uri.parse("content://com.eldatia.share.provider.follow/follow");

    /**
     * Ends with a slash so a uid can be appended, e.g. follow/uid/42.
     */
    public static final Uri CONTENT_URI_BY_UID = Uri.parse("content://com.eldatia.share.provider.follow/follow/uid/");

    private static final int FOLLOW_WHOLE_DIR = 1;

    private static final int FOLLOW_SINGLE_ITEM_BY_ID = 2;

    static {
        URI_MATCHER.addURI("com.eldatia.share.provider.follow", "follow", FOLLOW_WHOLE_DIR);

        // # matches only a numeric segment, so follow/uid/abc matches nothing.
        URI_MATCHER.addURI("com.eldatia.share.provider.follow", "follow/uid/#", FOLLOW_SINGLE_ITEM_BY_ID);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case FOLLOW_WHOLE_DIR:
                qb.setTables("follows");
                break;
            case FOLLOW_SINGLE_ITEM_BY_ID:
                qb.setTables("follows");
                // For follow/uid/42 the segments are follow, uid and 42, so index 2 is the uid;
                // the # pattern guarantees it is digits.
                qb.appendWhere("uid=" + uri.getPathSegments().get(2));
                break;
            default:
                // This only reports the URI; control still reaches the query below.
                CaughtExceptionReporter.saveCaughtException(getContext(), "FollowProvider_query", null, "Unknown URI:" + uri, 3);
                break;
        }
        SQLiteDatabase db = DbManager.getDatabase();
        // SQLiteQueryBuilder ANDs the appended uid condition with the caller's selection.
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case FOLLOW_WHOLE_DIR:
                type = "vnd.android.cursor.dir/vnd.instatus.follow";
                break;
            case FOLLOW_SINGLE_ITEM_BY_ID:
                type = "vnd.android.cursor.item/vnd.instatus.follow";
                break;
        }
        // Unknown URIs return null.
        return type;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        long row = 0;
        SQLiteDatabase db = DbManager.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case FOLLOW_WHOLE_DIR:
                // CONFLICT_REPLACE replaces a row that clashes on a unique key instead of failing;
                // the call returns -1 on error.
                row = db.insertWithOnConflict("follows", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (row > 0) {
                    result = ContentUris.withAppendedId(CONTENT_URI, row);
                }
                break;
            default:
                CaughtExceptionReporter.saveCaughtException(getContext(), "FollowProvider_insert", null, "Unknown URI:" + uri + ", values[" + values + "]", 3);
                break;
        }

        // On success the row id is appended to the request URI and observers are notified.
        // Otherwise, including for unknown URIs, row stays 0 and null is returned.
        if (row > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return ContentUris.withAppendedId(uri, row);
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = DbManager.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case FOLLOW_WHOLE_DIR:
                // A null selection deletes every row.
                count = db.delete("follows", selection, selectionArgs);
                break;
            case FOLLOW_SINGLE_ITEM_BY_ID:
                // Builds e.g. "uid = 42" and ANDs it with any caller selection; selectionArgs
                // still bind only the placeholders in that selection.
                String uid = "uid = " + uri.getPathSegments().get(2);
                if (selection != null) {
                    uid += " AND " + selection;
                }
                count = db.delete("follows", uid, selectionArgs);
                break;
        }
        // count stays 0 for unknown URIs or when no rows match, so nothing is notified.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = DbManager.getDatabase();
        switch (URI_MATCHER.match(uri)) {
            case FOLLOW_WHOLE_DIR:
                // A null selection updates every row.
                count = db.update("follows", values, selection, selectionArgs);
                break;
            case FOLLOW_SINGLE_ITEM_BY_ID:
                // Same uid condition as in delete, ANDed with any caller selection.
                String uid = "uid = " + uri.getPathSegments().get(2);
                if (selection != null) {
                    uid += " AND " + selection;
                }
                count = db.update("follows", values, uid, selectionArgs);
                break;
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Inserts all rows in one transaction. An exception anywhere leaves the transaction unmarked,
     * so endTransaction rolls back, and 0 is returned.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        LogDelegate.debug("like-c-pvd", "enter FollowProvider#bulkInsert");
        long row = 0;
        int count = 0;
        SQLiteDatabase db = DbManager.getDatabase();
        switch (FollowProvider.URI_MATCHER.match(uri)) {
            case FollowProvider.FOLLOW_WHOLE_DIR:
                try {
                    db.beginTransaction();
                    for (ContentValues val : values) {
                        boolean sqlInsertOrReplace = false;
                        // marker key: replace instead of insert, stripped before writing
                        if (val.containsKey("__sql_insert_or_replace__")) {
                            // A marker with a null value fails unboxing with a
                            // NullPointerException, which the catch below turns into a rollback
                            // and a 0 result.
                            sqlInsertOrReplace = val.getAsBoolean("__sql_insert_or_replace__");
                            // Works on a copy, so removing the marker leaves the caller's
                            // ContentValues unchanged.
                            val = new ContentValues(val);
                            val.remove("__sql_insert_or_replace__");
                        }
                        if (sqlInsertOrReplace) {
                            // replace removes a row that clashes on a unique key and then inserts
                            // this one.
                            row = db.replace("follows", null, val);
                        } else {
                            // insert returns -1 on a conflict instead of throwing, so that row is
                            // just not counted and the batch still commits.
                            row = db.insert("follows", null, val);
                        }
                        if (row > 0) {
                            count++;
                        }
                    }
                    // Reached only when every row ran without an exception.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // Zeroing both means no notification and a 0 return after the rollback.
                    row = count = 0;
                    LogDelegate.errorWithThrowable("like-database", "FollowProvider bulk insert error", e);
                } finally {
                    // A failure in endTransaction is logged, not thrown, so the method still
                    // returns.
                    try {
                        db.endTransaction();
                    } catch (Exception err) {
                        LogDelegate.errorWithThrowable("like-database", "FollowProvider bulk insert error", err);
                    }
                }
                break;
            default:
                CaughtExceptionReporter.saveCaughtException(getContext(), "FollowProvider_bulkInsert", null, "Unknown URI:" + uri, 3);
                break;
        }

        // Notification depends on the id of the last row written, not on count, so it fires only
        // when the final row got a positive id.
        if (row > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }
}

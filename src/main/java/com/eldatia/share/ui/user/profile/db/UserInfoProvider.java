/*
 * ContentProvider that exposes the user_info table of the database returned by
 * DbManager.getDatabase. One URI pattern is registered, with match code 1, for the table path.
 * Query, insert, bulkInsert, delete, update and getType act only on a match; any other URI returns
 * null or 0. insert replaces on conflict, and bulkInsert writes all rows in one transaction,
 * choosing replace or plain insert for each row from a marker key in its values.
 */
package com.eldatia.share.ui.user.profile.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.eldatia.share.storage.DbManager;

import sg.bigo.log.LogDelegate;

public class UserInfoProvider extends ContentProvider {

    /**
     * Built from the same authority string as AUTHORITY, so the two must be changed together.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.eldatia.share.provider.user_info/" + UserInfoTable.TABLE_NAME);

    public static final String AUTHORITY = "com.eldatia.share.provider.user_info";

    /**
     * -1 is UriMatcher.NO_MATCH, which match returns for any unregistered URI; every switch below
     * then keeps its null or 0 result.
     */
    private static final UriMatcher UserMatcher = new UriMatcher(-1);

    static {
        // Only the bare table path is registered, so a URI with an appended row id, such as
        // ".../user_info/5", does not match.
        UserMatcher.addURI(AUTHORITY, UserInfoTable.TABLE_NAME, 1);
    }

    @Override
    public boolean onCreate() {
        // No database is opened here; each operation fetches the database from DbManager when it
        // runs.
        return true;
    }

    @Override
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase db = DbManager.getDatabase();
        Cursor result = null;
        switch (UserMatcher.match(uri)) {
            case 1:
                queryBuilder.setTables(UserInfoTable.TABLE_NAME);
                // No grouping, having clause or limit is applied; the cursor covers every row that
                // matches selection.
                result = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
        }
        return result;
    }

    @Override
    @Nullable
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = DbManager.getDatabase();
        Uri result = null;
        switch (UserMatcher.match(uri)) {
            case 1:
                // With CONFLICT_REPLACE, a row whose unique uid already exists is deleted and the
                // new row is inserted. The call returns -1 on failure, so the result stays null
                // unless a positive row id comes back.
                long id = db.insertWithOnConflict(UserInfoTable.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                if (id > 0L) {
                    result = ContentUris.withAppendedId(CONTENT_URI, id);
                }
                break;
        }
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valueArr) {
        SQLiteDatabase db = DbManager.getDatabase();
        int result = 0;
        switch (UserMatcher.match(uri)) {
            case 1:
                // Returns the number of rows actually written, which can be fewer than
                // valueArr.length.
                result = insertInTransaction(db, valueArr);
                break;
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DbManager.getDatabase();
        int result = 0;
        switch (UserMatcher.match(uri)) {
            case 1:
                result = db.delete(UserInfoTable.TABLE_NAME, selection, selectionArgs);
                break;
        }
        return result;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        String result = null;
        switch (UserMatcher.match(uri)) {
            case 1:
                // A directory MIME type, because the only matched URI addresses the whole table.
                result = "vnd.android.cursor.dir/vnd.instatus.user_info";
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DbManager.getDatabase();
        int result = 0;
        switch (UserMatcher.match(uri)) {
            case 1:
                result = db.update(UserInfoTable.TABLE_NAME, values, selection, selectionArgs);
                break;
        }
        return result;
    }

    /**
     * Inserts every row in one transaction and returns how many rows got a positive row id, or 0
     * when the transaction rolls back.
     */
    private static int insertInTransaction(SQLiteDatabase db, ContentValues[] valueArr) {
        int result = 0;

        try {
            db.beginTransaction();
            for (ContentValues value : valueArr) {
                boolean insertOrReplace = false;
                // The marker is not a column. UserInfoWriter sets it to true to ask for
                // replace-on-conflict for that row.
                if (value.containsKey("__sql_insert_or_replace__")) {
                    insertOrReplace = value.getAsBoolean("__sql_insert_or_replace__");
                    //make a copy before remove
                    value = new ContentValues(value);
                    // Removing the marker from the copy leaves the caller's ContentValues with the
                    // marker still in it.
                    value.remove("__sql_insert_or_replace__");
                }
                // replace overwrites a row with the same uid. insert fails on a duplicate uid and
                // returns -1, so that row is not counted and the loop goes on.
                long id = insertOrReplace ? db.replace(UserInfoTable.TABLE_NAME, null, value) :
                        db.insert(UserInfoTable.TABLE_NAME, null, value);
                if (id > 0) {
                    result++;
                }
            }
            // Without this call, endTransaction rolls back every row inserted in the loop.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The count is reset because the rolled-back rows were never committed.
            result = 0;
            LogDelegate.errorWithThrowable(UserInfoTable.SHOW_TAG, "bulk insertUsers error", e);
        } finally {
            try {
                // Runs in finally so the transaction is closed even after an exception; failures
                // while closing are only logged.
                db.endTransaction();
            } catch (Exception e) {
                LogDelegate.errorWithThrowable(UserInfoTable.SHOW_TAG, "bulk insertUsers error", e);
            }
        }

        return result;
    }

}

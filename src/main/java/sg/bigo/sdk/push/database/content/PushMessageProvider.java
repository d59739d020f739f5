/*
 * ContentProvider over the push_messages table, with a separate database per uid. Each call reads
 * the uid from the uri's query parameter and gets that uid's database from DatabaseFactory. It
 * then checks the path against the single registered pattern before it touches the table. Callers
 * build matching uris with buildContentUri, which writes the uid in unsigned form. insert and
 * bulkInsert also accept a boolean marker in the values that switches a row from insert to
 * replace.
 */
package sg.bigo.sdk.push.database.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;


import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.push.database.DatabaseFactory;

public class PushMessageProvider extends ContentProvider {
    private static final String AUTHORITY = "com.eldatia.share.content.provider.pushmsg";
    private static final String PARAM_UID = "uid";
    // Marker key in the values: replace instead of insert; removed before writing.
    private static final String SQL_INSERT_OR_REPLACE = "__sql_insert_or_replace__";
    private static final String TAG = "bigo-push";
    /**
     * -1 is UriMatcher.NO_MATCH, the value match returns for any uri other than the push_messages
     * path; every method sends that case to its default branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    private Handler handler;

    static {
        // The authority here is the same literal as AUTHORITY, so uris from buildContentUri match
        // code 1.
        uriMatcher.addURI("com.eldatia.share.content.provider.pushmsg", "push_messages", 1);
    }

    /**
     * Returns null for uid 0, which every provider method also rejects; otherwise it gives a
     * content uri with the push_messages path and the uid query parameter.
     */
    public static Uri buildContentUri(int uid) {
        if (uid == 0) {
            Logger.error(TAG, "PushMessageProvider#getContentUri, error, uid is 0.");
            return null;
        }
        Uri.Builder baseUriBuilder = getBaseUriBuilder(uid);
        return baseUriBuilder != null ? baseUriBuilder.build() : null;
    }

    @Nullable
    private static Uri.Builder getBaseUriBuilder(int uid) {
        if (uid == 0) {
            Logger.error(TAG, "PushMessageProvider#getBaseUriBuilder, error, uid is 0.");
            return null;
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(AUTHORITY);
        // Writing the uid unsigned keeps the value all digits, which getQueryParameterAsLong
        // requires: uid -5 becomes "4294967291", and the later (int) cast turns it back into -5.
        builder.appendQueryParameter(PARAM_UID, String.valueOf(((long) uid) & 4294967295L));
        builder.appendPath("push_messages");
        return builder;
    }

    /**
     * Returns -1 when the uri or key is empty, or when the parameter is absent, empty or not all
     * digits. Otherwise it returns the parsed value. A digit string too long for a long throws
     * NumberFormatException, which is caught, and the result stays -1.
     */
    private static long getQueryParameterAsLong(Uri uri, String key) {
        long j = -1;
        if (uri == null) {
            Logger.error(TAG, "PushMessageProvider#getQueryParameter, error, uri is null.");
        } else if (TextUtils.isEmpty(key)) {
            Logger.error(TAG, "PushMessageProvider#getQueryParameter, error, key is null.");
        } else {
            String queryParameter = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(queryParameter) && TextUtils.isDigitsOnly(queryParameter)) {
                try {
                    j = Long.valueOf(queryParameter);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                LogDelegate.debug(TAG, "PushMessageProvider#getQueryParameter, " + key + "=" + j + ".");
            }
        }
        return j;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                // The single registered path is described as a directory of push messages;
                // unmatched uris have no type.
                return "vnd.android.cursor.dir/vnd.bigo.push_message";
            default:
                return null;
        }
    }

    @Override
    public boolean onCreate() {
        LogDelegate.debug(TAG, "PushMessageProvider#onCreate.");
        // The provider is created on the main thread when its process starts, so DatabaseFactory
        // has a context before any query arrives here.
        DatabaseFactory.init(getContext().getApplicationContext());
        this.handler = new Handler(Looper.getMainLooper());
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        LogDelegate.debug(TAG, "PushMessageProvider#query push_messages table. uri:{" + uri + "}");
        // Only 0 is rejected here; any other value is cast to int and selects that uid's database
        // file.
        long queryParameterAsLong = getQueryParameterAsLong(uri, PARAM_UID);
        if (queryParameterAsLong == 0) {
            Logger.error(TAG, "PushMessageProvider#query push_messages table error, uid is 0.");
            return null;
        }
        SQLiteDatabase database = DatabaseFactory.getDatabase((int) queryParameterAsLong);
        if (database == null) {
            Logger.error(TAG, "PushMessageProvider#query push_messages table error, db is null.");
            return null;
        }
        Cursor cursor = null;
        SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
        sQLiteQueryBuilder.setTables("push_messages");
        switch (uriMatcher.match(uri)) {
            case 1:
                // The returned cursor stays open on the uid's database; the caller closes it.
                // Group, having and limit are not used.
                cursor = sQLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder, null);
                break;
            default:
                Logger.error(TAG, "PushMessageProvider#query push_messages table with unknown uri:" + uri);
                break;
        }
        return cursor;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        LogDelegate.debug(TAG, "PushMessageProvider#insert push_messages table values[" + values + "], uri:{" + uri + "}");
        long queryParameterAsLong = getQueryParameterAsLong(uri, PARAM_UID);
        if (queryParameterAsLong == 0) {
            Logger.error(TAG, "PushMessageProvider#insert push_messages table error, uid is 0.");
            return null;
        }
        SQLiteDatabase database = DatabaseFactory.getDatabase((int) queryParameterAsLong);
        if (database == null) {
            Logger.error(TAG, "PushMessageProvider#insert push_messages table error, db is null.");
            return null;
        }
        Uri resultUri = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                // The marker decides replace versus insert and is removed before writing, since it
                // is not a table column; without the marker the row is a plain insert.
                boolean insertOrReplace = values.containsKey(SQL_INSERT_OR_REPLACE) ? values.getAsBoolean(SQL_INSERT_OR_REPLACE).booleanValue() : false;
                if (values.containsKey(SQL_INSERT_OR_REPLACE)) {
                    values.remove(SQL_INSERT_OR_REPLACE);
                }
                // Both insert and replace return -1 on failure, so only a positive row id produces
                // a result uri.
                long rowId = insertOrReplace ? database.replace("push_messages", null, values) : database.insert("push_messages", null, values);
                if (rowId > 0) {
                    // For example, row id 7 appends /7 as a last path segment, and the uid query
                    // parameter is kept.
                    resultUri = ContentUris.withAppendedId(uri, rowId);
                    break;
                }
                break;
            default:
                Logger.error(TAG, "PushMessageProvider#insert push_messages table with unknown uri:" + uri);
                break;
        }
        return resultUri;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] contentValuesArr) {
        LogDelegate.debug(TAG, "PushMessageProvider#bulkInsert push_messages table, uri:{" + uri + "}");
        long queryParameterAsLong = getQueryParameterAsLong(uri, PARAM_UID);
        if (queryParameterAsLong == 0) {
            Logger.error(TAG, "PushMessageProvider#bulkInsert push_messages table error, uid is 0.");
            return -1;
        }
        SQLiteDatabase database = DatabaseFactory.getDatabase((int) queryParameterAsLong);
        if (database == null) {
            Logger.error(TAG, "PushMessageProvider#bulkInsert data into push_messages table error, db is null.");
            return -1;
        }
        int count = -1;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = insertNewMessages(database, contentValuesArr);
                break;
            default:
                Logger.error(TAG, "PushMessageProvider#bulkInsert push_messages table with unknown uri:" + uri);
                break;
        }
        return count;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        LogDelegate.debug(TAG, "PushMessageProvider#delete push_messages table, uri:{" + uri + "}");
        long queryParameterAsLong = getQueryParameterAsLong(uri, PARAM_UID);
        if (queryParameterAsLong == 0) {
            Logger.error(TAG, "PushMessageProvider#delete push_messages table error, uid is 0.");
            return -1;
        }
        SQLiteDatabase database = DatabaseFactory.getDatabase((int) queryParameterAsLong);
        if (database == null) {
            Logger.error(TAG, "PushMessageProvider#delete push_messages table error, db is null.");
            return -1;
        }
        int count = -1;
        switch (uriMatcher.match(uri)) {
            case 1:
                // Returns the number of rows removed; a null selection makes SQLiteDatabase.delete
                // remove every row.
                count = database.delete("push_messages", selection, selectionArgs);
                break;
            default:
                Logger.error(TAG, "PushMessageProvider#delete push_messages table with unknown uri:" + uri);
                break;
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        LogDelegate.debug(TAG, "PushMessageProvider#update push_messages table, uri:{" + uri + "}");
        long queryParameterAsLong = getQueryParameterAsLong(uri, PARAM_UID);
        if (queryParameterAsLong == 0) {
            Logger.error(TAG, "PushMessageProvider#update push_messages table error, uid is 0.");
            return -1;
        }
        SQLiteDatabase database = DatabaseFactory.getDatabase((int) queryParameterAsLong);
        if (database == null) {
            Logger.error(TAG, "PushMessageProvider#update push_messages table error, db is null.");
            return -1;
        }
        int count = -1;
        switch (uriMatcher.match(uri)) {
            case 1:
                // Returns the number of rows changed, or -1 for a rejected uid, a missing database
                // or an unknown uri.
                count = database.update("push_messages", values, selection, selectionArgs);
                break;
            default:
                Logger.error(TAG, "PushMessageProvider#update push_messages table with unknown uri:" + uri);
                break;
        }
        return count;
    }

    /**
     * Writes every row in one transaction and counts the rows whose insert or replace returned a
     * positive id. Rows that fail with -1 are not counted, but the others are still committed. An
     * empty or null array returns 0 without opening a transaction.
     */
    private static int insertNewMessages(SQLiteDatabase db, ContentValues[] msgs) {
        int result = 0;
        if (msgs == null || msgs.length <= 0) {
            Logger.error(TAG, "PushMessageProvider#insertNewMessages, values is empty.");
        } else {
            long startTime = SystemClock.elapsedRealtime();
            try {
                db.beginTransaction();
                boolean insertOrReplace;
                for (ContentValues values : msgs) {
                    insertOrReplace = false;
                    // Each row reads and strips its own marker, so one batch can mix inserts and
                    // replaces.
                    if (values.containsKey(SQL_INSERT_OR_REPLACE)) {
                        insertOrReplace = values.getAsBoolean(SQL_INSERT_OR_REPLACE).booleanValue();
                        values.remove(SQL_INSERT_OR_REPLACE);
                    }
                    long rowId = insertOrReplace ? db.replace("push_messages", null, values) : db.insert("push_messages", null, values);
                    if (rowId > 0) {
                        result++;
                    }
                }
                // It is marked successful only after the loop finishes, so an exception in any row
                // rolls back the whole batch.
                db.setTransactionSuccessful();
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.errorWithThrowable(TAG, "PushMessageProvider#insertNewMessages error", e);
                }
            } catch (Exception e2) {
                // An Exception empties the result, since endTransaction without
                // setTransactionSuccessful discards every row written so far.
                result = 0;
                Logger.errorWithThrowable(TAG, "PushMessageProvider#insertNewMessages error", e2);
                try {
                    db.endTransaction();
                } catch (Exception e3) {
                    Logger.errorWithThrowable(TAG, "PushMessageProvider#insertNewMessages error", e3);
                }
            } catch (Throwable th) {
                try {
                    db.endTransaction();
                } catch (Exception e4) {
                    Logger.errorWithThrowable(TAG, "PushMessageProvider#insertNewMessages error", e4);
                }
                throw th;
            }
            // The time is logged after both success and a caught Exception, but not when an Error
            // is rethrown.
            Logger.info(TAG, "PushMessageProvider#insertNewMessages use time=" + (SystemClock.elapsedRealtime() - startTime));
        }
        return result;
    }
}

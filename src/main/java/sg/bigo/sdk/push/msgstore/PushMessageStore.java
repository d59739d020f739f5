/*
 * Static helpers that read and write push-message rows through a content provider, using a per-uid
 * URI built by PushMessageProvider. Every public method follows the same sequence: reject a null
 * context (and empty input where it applies), build the URI, acquire a ContentProviderClient, make
 * one query, update, insert or delete call, and release the client in finally. Errors from the
 * provider calls are caught and logged, and become an empty, null or false result. Rows are
 * matched by the triple type, sub_type and seq. An ack_status of 1 marks a message as
 * acknowledged, and only acknowledged rows at or before a time cutoff are deleted.
 */
package sg.bigo.sdk.push.msgstore;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.push.PushUtil;
import sg.bigo.sdk.push.database.content.PushMessageProvider;
import sg.bigo.sdk.push.database.msg.PushMessage;

public final class PushMessageStore {
    /**
     * Returns null, after reporting and logging, when the resolver has no provider for the URI or
     * throws. Callers must check for null and must release any non-null client themselves.
     */
    private static ContentProviderClient acquireClient(@NonNull Context context, @NonNull Uri uri) {
        try {
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
            if (client == null) {
                PushUtil.reportError("null");
                Logger.error("bigo-push", "ensureProvider, Failed to acquire provider info for uri " + uri);
            }
            return client;
        } catch (Exception e) {
            PushUtil.reportError(e.getMessage());
            Logger.errorWithThrowable("bigo-push", "ensureProvider error.", e);
            return null;
        }
    }

    /**
     * Finds which of the given messages already have a stored row, matching each one by type,
     * sub_type and seq, and returns those rows rebuilt from the cursor in cursor order. The result
     * is an empty set on a null context, empty input, a null URI, no client, or any query error.
     */
    public static Set<PushMessage> queryExistMsgs(Context context, int uid, Set<PushMessage> messages) {
        Logger.info("bigo-push", "queryExistMsgs uid=" + uid);
        Set<PushMessage> pushMessages = new LinkedHashSet();
        if (context == null) {
            Logger.error("bigo-push", "queryExistMsgs context is null.");
        } else if (messages.isEmpty()) {
            Logger.error("bigo-push", "queryExistMsgs messages is empty.");
        } else {
            Uri contentUri = PushMessageProvider.buildContentUri(uid);
            if (contentUri == null) {
                LogDelegate.error("bigo-push", "queryExistMsgs uri is null.");
            } else {
                ContentProviderClient client = acquireClient(context, contentUri);
                if (client != null) {
                    // The filter has one parenthesised clause per message, joined with OR. For
                    // example, messages (1,2,10) and (1,3,11) give "(type=1 AND sub_type=2 AND
                    // seq=10) OR (type=1 AND sub_type=3 AND seq=11)". The values are written
                    // straight into the string rather than passed as selection args.
                    StringBuilder where = new StringBuilder();
                    Iterator it = messages.iterator();
                    while (it.hasNext()) {
                        PushMessage pushMessage = (PushMessage) it.next();
                        if (where.length() > 0) {
                            where.append(" OR ");
                        }
                        where.append("(");
                        where.append("type=").append(pushMessage.type);
                        where.append(" AND ");
                        where.append("sub_type=").append(pushMessage.subType);
                        where.append(" AND ");
                        where.append("seq=").append(pushMessage.seq);
                        where.append(")");
                    }
                    Cursor cursor = null;
                    try {
                        cursor = client.query(contentUri, null, where.toString(), null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                pushMessages.add(new PushMessage(cursor));
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e) {
                        Logger.errorWithThrowable("bigo-push", "queryExistMsgs error", e);
                        // A failure partway through the cursor throws away the rows already read,
                        // so the caller gets either every match or nothing.
                        pushMessages = new LinkedHashSet();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        // The cursor is closed first and the client is then released, on both the
                        // success and the exception path.
                        client.release();
                    }
                } else {
                    Logger.error("bigo-push", "queryExistMsgs error, providerClient is null.");
                }
            }
        }
        return pushMessages;
    }

    /**
     * Returns every row whose ack_status is not 1. Null signals failure (null context, null URI,
     * no client, or a query error), while an empty list means the query ran and matched nothing.
     */
    public static List<PushMessage> queryUnAckPushMsgs(Context context, int uid) {
        Logger.info("bigo-push", "queryUnAckPushMsgs uid=" + uid);
        if (context == null) {
            Logger.error("bigo-push", "queryUnAckPushMsgs context is null.");
            return null;
        }
        Uri contentUri = PushMessageProvider.buildContentUri(uid);
        if (contentUri == null) {
            LogDelegate.error("bigo-push", "queryUnAckPushMsgs uri is null.");
            return null;
        }
        ContentProviderClient client = acquireClient(context, contentUri);
        if (client != null) {
            List<PushMessage> pushMessageList = null;
            Cursor cursor = null;
            try {
                cursor = client.query(contentUri, null, "ack_status <> 1", null, null);
                // The list is created only after the query returns, so a null cursor still yields
                // an empty list, not null.
                pushMessageList = new ArrayList();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        pushMessageList.add(new PushMessage(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Logger.errorWithThrowable("bigo-push", "queryUnAckPushMsgs error", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                client.release();
            }
            return pushMessageList;
        }
        Logger.error("bigo-push", "queryUnAckPushMsgs error, providerClient is null.");
        return null;
    }

    /**
     * Sets ack_status to 1 on every row that matches any of the given messages, using the same
     * OR-of-triples filter as queryExistMsgs. It returns true only if at least one row changed, so
     * a set with no stored messages returns false.
     */
    public static boolean markPushMsgAck(Context context, int uid, Set<PushMessage> messages) {
        Logger.info("bigo-push", "markPushMsgAck uid=" + uid);
        if (context == null) {
            Logger.error("bigo-push", "markPushMsgAck context is null.");
            return false;
        } else if (messages == null || messages.isEmpty()) {
            Logger.error("bigo-push", "markPushMsgAck messages is empty.");
            return false;
        } else {
            Uri contentUri = PushMessageProvider.buildContentUri(uid);
            if (contentUri == null) {
                LogDelegate.error("bigo-push", "markPushMsgAck uri is null.");
                return false;
            }
            ContentProviderClient client = acquireClient(context, contentUri);
            if (client == null) {
                Logger.error("bigo-push", "markPushMsgAck error, providerClient is null.");
                return false;
            }
            StringBuilder where = new StringBuilder();
            Iterator it = messages.iterator();
            while (it.hasNext()) {
                PushMessage pushMessage = (PushMessage) it.next();
                if (where.length() > 0) {
                    where.append(" OR ");
                }
                where.append("(");
                where.append("type=").append(pushMessage.type);
                where.append(" AND ");
                where.append("sub_type=").append(pushMessage.subType);
                where.append(" AND ");
                where.append("seq=").append(pushMessage.seq);
                where.append(")");
            }
            ContentValues newValues = new ContentValues();
            newValues.put("ack_status", Integer.valueOf(1));
            boolean result = false;
            try {
                if (client.update(contentUri, newValues, where.toString(), null) > 0) {
                    result = true;
                }
            } catch (Exception e) {
                Logger.errorWithThrowable("bigo-push", "markPushMsgAck error", e);
            } finally {
                client.release();
            }
            return result;
        }
    }

    /**
     * Single-message form of markPushMsgAck. For example, type 1, subType 2 and seqId 10 produce
     * the filter "type=1 AND sub_type=2 AND seq=10", and the method returns true only if that
     * update touched a row.
     */
    public static boolean markPushMsgAckById(Context context, int uid, int type, int subType, long seqId) {
        Logger.info("bigo-push", "markPushMsgAck uid=" + uid + ", type=" + type + ", subType=" + subType + ", seqId=" + seqId);
        if (context == null) {
            Logger.error("bigo-push", "markPushMsgAck context is null.");
            return false;
        }
        Uri contentUri = PushMessageProvider.buildContentUri(uid);
        if (contentUri == null) {
            LogDelegate.error("bigo-push", "markPushMsgAck uri is null.");
            return false;
        }
        ContentProviderClient client = acquireClient(context, contentUri);
        if (client == null) {
            Logger.error("bigo-push", "markPushMsgAck error, providerClient is null.");
            return false;
        }
        ContentValues newValues = new ContentValues();
        newValues.put("ack_status", Integer.valueOf(1));
        boolean result = false;
        try {
            if (client.update(contentUri, newValues, "type=" + type + " AND sub_type=" + subType + " AND seq=" + seqId, null) > 0) {
                result = true;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("bigo-push", "markPushMsgAck error", e);
        } finally {
            client.release();
        }
        return result;
    }

    /**
     * Inserts one row built by pushMessage.toContentValues(). Success is judged by the row id
     * parsed from the returned URI, which must be greater than 0. A null URI leaves rowId at 0,
     * and a non-numeric id makes parseId throw into the catch; both cases return false.
     */
    public static boolean insertPushMsg(Context context, int uid, PushMessage pushMessage) {
        Logger.info("bigo-push", "insertPushMsg uid=" + uid + ", pushMessage:[" + pushMessage + "]");
        if (context == null) {
            Logger.error("bigo-push", "insertPushMsg context is null.");
            return false;
        }
        Uri contentUri = PushMessageProvider.buildContentUri(uid);
        if (contentUri == null) {
            LogDelegate.error("bigo-push", "insertPushMsg uri is null.");
            return false;
        }
        ContentProviderClient client = acquireClient(context, contentUri);
        if (client == null) {
            Logger.error("bigo-push", "insertPushMsg error, providerClient is null.");
            return false;
        }
        ContentValues values = pushMessage.toContentValues();
        boolean result = false;
        try {
            Uri newUri = client.insert(contentUri, values);
            long rowId = 0;
            if (newUri != null) {
                rowId = ContentUris.parseId(newUri);
            }
            LogDelegate.info("bigo-push", "insertPushMsg rowId=" + rowId);
            if (rowId > 0) {
                result = true;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("bigo-push", "insertPushMsg error", e);
        } finally {
            client.release();
        }
        return result;
    }

    /**
     * Converts the messages to ContentValues in the set's iteration order and bulk-inserts them
     * through the context's ContentResolver. The client acquired above is released in finally. The
     * method returns true only when the reported count is at least the set size: 3 messages with a
     * count of 2 give false.
     */
    public static boolean insertPushMsgs(Context context, int uid, LinkedHashSet<PushMessage> pushMessages) {
        boolean result = false;
        Logger.info("bigo-push", "insertPushMsgs uid=" + uid);
        if (context == null) {
            Logger.error("bigo-push", "insertPushMsgs context is null.");
            return false;
        } else if (pushMessages.isEmpty()) {
            Logger.error("bigo-push", "insertPushMsgs pushMessages is empty.");
            return false;
        } else {
            Uri contentUri = PushMessageProvider.buildContentUri(uid);
            if (contentUri == null) {
                LogDelegate.error("bigo-push", "insertPushMsgs uri is null.");
                return false;
            }
            ContentProviderClient client = acquireClient(context, contentUri);
            if (client == null) {
                Logger.error("bigo-push", "insertPushMsgs error, providerClient is null.");
                return false;
            }
            ContentValues[] contentValues = new ContentValues[pushMessages.size()];
            int i = 0;
            for (PushMessage pushMessage : pushMessages) {
                contentValues[i] = pushMessage.toContentValues();
                i++;
            }
            try {
                int count = context.getContentResolver().bulkInsert(contentUri, contentValues);
                Logger.info("bigo-push", "insertPushMsgs count=" + count + ", size=" + pushMessages.size());
                if (count >= pushMessages.size()) {
                    result = true;
                }
            } catch (Exception e) {
                Logger.errorWithThrowable("bigo-push", "insertPushMsgs error", e);
            } finally {
                client.release();
            }
            return result;
        }
    }

    /**
     * Deletes only acknowledged rows whose time is at or before limitTime; unacknowledged rows
     * stay regardless of age. With limitTime 1000, a row with time 1000 and ack_status 1 is
     * removed, but a row with ack_status 0 is kept. Returns true only if at least one row was
     * deleted.
     */
    public static boolean deleteExpirePushMessages(Context context, int uid, int limitTime) {
        Logger.info("bigo-push", "deleteExpirePushMessages uid=" + uid + ", limitTime=" + limitTime);
        if (context == null) {
            Logger.error("bigo-push", "deleteExpirePushMessages context is null.");
            return false;
        }
        Uri contentUri = PushMessageProvider.buildContentUri(uid);
        if (contentUri == null) {
            LogDelegate.error("bigo-push", "deleteExpirePushMessages uri is null.");
            return false;
        }
        ContentProviderClient client = acquireClient(context, contentUri);
        if (client == null) {
            Logger.error("bigo-push", "deleteExpirePushMessages error, providerClient is null.");
            return false;
        }
        boolean result = false;
        try {
            if (client.delete(contentUri, "time <= " + limitTime + " AND ack_status == " + 1, null) > 0) {
                result = true;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("bigo-push", "deleteExpirePushMessages error", e);
        } finally {
            client.release();
        }
        return result;
    }
}

/*
 * Reads, writes and deletes rows of followed uids and their relation values through the
 * ContentResolver at FollowProvider.CONTENT_URI. Each method gets the resolver from
 * AppContextHolder's context. Each one catches an exception thrown by the resolver call and logs
 * it instead of propagating it, so reads then return an empty list and deletes return 0.
 * bulkUpdateFollowUsers first asks FollowCache which uids already match, and writes only the rest.
 */
package com.eldatia.share.storage.follow;

import android.content.ContentValues;
import android.database.Cursor;

import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.proto.model.UidInfo;
import com.eldatia.share.storage.FollowProvider;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

public final class FollowDBUtils {

    /**
     * Returns an empty list, not null, when the query throws or yields no cursor.
     */
    public static List<UidInfo> getFollowUsers() {
        List<UidInfo> list = new ArrayList<>();
        final String[] projection = {
                "uid",
                "relation"
        };
        Cursor cursor = null;
        try {
            cursor = AppContextHolder.getContext().getContentResolver()
                    .query(FollowProvider.CONTENT_URI, projection, null, null, null);
        } catch (Exception e) {
            LogDelegate.error("FollowDBUtils", "getFollowUsers " + e);
        }
        if (cursor != null) {
            // Column indices are looked up once, outside the loop, because the projection fixes
            // both columns.
            int uidInx = cursor.getColumnIndex("uid");
            int typeInx = cursor.getColumnIndex("relation");
            while (cursor.moveToNext()) {
                UidInfo uidInfo = new UidInfo();
                uidInfo.uid = cursor.getInt(uidInx);
                // The relation column is narrowed to a byte to fit UidInfo.rank.
                uidInfo.rank = (byte) cursor.getInt(typeInx);
                list.add(uidInfo);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Inserts or replaces the relation of each uid that the cache does not already match.
     *
     * @param relation relation match uids
     */
    public static void bulkUpdateFollowUsers(int[] uids, byte[] relation) {
        // The cache result is tested with contains on each uid, so uids must line up index by
        // index with relation; relation shorter than uids throws ArrayIndexOutOfBoundsException.
        List<Integer> existingUids = FollowCache.getInstance().findMatchingIndices(uids, relation);
        final int count = uids.length;
        List<ContentValues> ops = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            if (!existingUids.contains(uids[i])) {
                ContentValues value = new ContentValues();
                // Every row carries the __sql_insert_or_replace__ key alongside uid and relation,
                // for the provider to read.
                value.put("__sql_insert_or_replace__", true);
                value.put("uid", uids[i]);
                value.put("relation", relation[i]);
                ops.add(value);
            }
        }
        // Skips the resolver call entirely when the cache already matched every uid.
        if (ops.size() > 0) {
            try {
                AppContextHolder.getContext().getContentResolver()
                        .bulkInsert(FollowProvider.CONTENT_URI, ops.toArray(new ContentValues[ops.size()]));
            } catch (Exception e) {
                LogDelegate.error("FollowDBUtils", "bulkUpdateFollowUser " + e);
            }
        }
    }

    /**
     * Returns the number of rows the provider reports deleted, or 0 if the call threw.
     */
    public static int removeFollowUser(int uid) {
        int result = 0;
        try {
            result = AppContextHolder.getContext().getContentResolver().delete(FollowProvider.CONTENT_URI,
                    "uid=?",
                    new String[]{String.valueOf(uid)});
        } catch (Exception e) {
            LogDelegate.error("FollowDBUtils", "removeFollowUser " + e);
        }
        return result;
    }

    /**
     * Builds the uid list straight into the where clause with no selection args; for [5, 9] it
     * becomes "uid IN (5,9)", and an empty list gives "uid IN ()".
     */
    public static int removeFollowUsers(List<Integer> uids) {
        int result = 0;
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("uid IN (");
        for (int i = 0; i < uids.size(); i++) {
            if (i != 0) {
                whereClause.append(",");
            }
            whereClause.append(uids.get(i));
        }
        whereClause.append(")");
        try {
            result = AppContextHolder.getContext().getContentResolver()
                    .delete(FollowProvider.CONTENT_URI, whereClause.toString(), null);
        } catch (Exception e) {
            LogDelegate.error("FollowDBUtils", "removeFollowUsers " + e);
        }
        return result;
    }
}

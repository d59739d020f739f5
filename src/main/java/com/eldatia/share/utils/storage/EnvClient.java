/*
 * Static helpers that reach the user state held by EnvProvider through the ContentResolver at
 * EnvProvider.USER_URI, so callers in other processes see the same values. Updates send
 * ContentValues with keys that the provider's update recognises. Queries request one key as the
 * projection and read the answer from the returned cursor's extras Bundle, because the cursor
 * carries no rows. When RuntimeFlags.useLocalCache is set, the queries skip the provider and read
 * UserSession or LocaleManager in this process.
 */
package com.eldatia.share.utils.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.eldatia.share.ui.user.language.LocaleManager;
import sg.bigo.log.LogDelegate;

public final class EnvClient {

    //update user state
    public static void updateUserState(Context context, int uid, int state) {
        // Masking with 0xFFFFFFFFL logs the uid as unsigned, so a negative int such as -1 prints
        // as 4294967295.
        LogDelegate.info("lorlator-app", "set current " + (uid & 0xFFFFFFFFL) + "Login state " + state);
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("login_st", state);
        // A failed update is only printed. The provider's return value is ignored, and
        // EnvProvider.update returns 0 in every case.
        try {
            context.getContentResolver().update(EnvProvider.USER_URI, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateVisitor(Context context, boolean isVisitor) {
        LogDelegate.info("lorlator-app", "set is visitor " + isVisitor);
        ContentValues values = new ContentValues();
        values.put("is_visitor", isVisitor);
        // Unlike updateUserState, any exception from the resolver reaches the caller.
        context.getContentResolver().update(EnvProvider.USER_URI, values, null, null);
    }

    public static String queryMarketInfo(Context context) {
        if (RuntimeFlags.useLocalCache) {
            return UserSession.getMarketInfo();
        } else {
            Cursor cursor = null;
            try {
                // The projection names the single value wanted, and the provider puts only
                // requested keys into the Bundle.
                cursor = context.getContentResolver().query(EnvProvider.USER_URI, new String[]{"market_info"}, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the query throws or returns null, or the Bundle is missing, the result stays the
            // empty string. A Bundle without the key makes getString return null.
            String marketInfo = "";
            if (null != cursor) {
                Bundle bundle = null;
                try {
                    bundle = cursor.getExtras();
                } catch (RuntimeException ignored) {
                    ignored.printStackTrace();
                }
                if (null != bundle) {
                    marketInfo = bundle.getString("market_info");
                    // Clearing empties this Bundle once the value is read. The cursor is closed
                    // afterwards, even when getExtras threw.
                    bundle.clear();
                }
                cursor.close();
            }
            return marketInfo;
        }
    }

    public static int queryLoginState(Context context) {
        if (RuntimeFlags.useLocalCache) {
            return UserSession.getLoginState();
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(EnvProvider.USER_URI, new String[]{"login_st"}, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Defaults to 0 on any failure. The provider's value comes from
            // UserSession.getLoginState, which is 200 for visitors.
            int state = 0;
            if (null != cursor) {
                Bundle bundle = null;
                try {
                    bundle = cursor.getExtras();
                } catch (RuntimeException ignored) {
                    ignored.printStackTrace();
                }
                if (null != bundle) {
                    state = bundle.getInt("login_st");
                    bundle.clear();
                }
                cursor.close();
            }
            return state;
        }
    }

    public static String queryLanguage(Context context) {
        if (RuntimeFlags.useLocalCache) {
            return LocaleManager.getSavedLanguage();
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(EnvProvider.USER_URI, new String[]{"lang_category"}, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Follows the same steps as queryMarketInfo with the "lang_category" key, defaulting
            // to the empty string.
            String lang = "";
            if (null != cursor) {
                Bundle bundle = null;
                try {
                    bundle = cursor.getExtras();
                } catch (RuntimeException ignored) {
                    ignored.printStackTrace();
                }
                if (null != bundle) {
                    lang = bundle.getString("lang_category");
                    bundle.clear();
                }
                cursor.close();
            }
            return lang;
        }
    }
}

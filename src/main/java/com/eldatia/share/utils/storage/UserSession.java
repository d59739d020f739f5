/*
 * Keeps the current uid, login state, visitor flag and market info in static fields. init loads
 * them from the "g_like_user_info" preferences, and each setter writes its value back with apply.
 * init must run first, because the setters use appContext, which init assigns.
 */
package com.eldatia.share.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import sg.bigo.log.LogDelegate;

/**
 * Uid manager. All data stored is for cross-process get or persistence.
 */
public final class UserSession {



    private static String marketInfo = "";

    private static int uid; //current uid, 0 is treated as a visitor
    private static int loginState;
    private static boolean visitor;
    public static Context appContext;

    public static void init(Context context) {
        // The application context is kept from the first call only, but later calls still reload
        // every field from preferences.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        SharedPreferences preferences = context.getSharedPreferences("g_like_user_info", Context.MODE_PRIVATE);
        uid = preferences.getInt("uid", 0);
        loginState = preferences.getInt("login_st", 0);
        marketInfo = preferences.getString("market", "");
        visitor = preferences.getBoolean("is_visitor", false);
    }

    public static synchronized void setUid(int id) {
        LogDelegate.info("lorlator-app", "setCurrent  " + id);
        uid = id;
        appContext.getSharedPreferences("g_like_user_info", Context.MODE_PRIVATE).edit().putInt("uid", uid).apply();
    }

    public static int getUid() {
        return uid;
    }

    /**
     * check given uid == current uid
     *
     * @param uid uid to check
     */
    public static boolean isCurrentUid(int uid) {
        return UserSession.uid == uid;
    }

    public static void setLoginState(int state) {
        loginState = state;
        appContext.getSharedPreferences("g_like_user_info", Context.MODE_PRIVATE).edit().putInt("login_st", loginState).apply();
    }

    public static int getLoginState() {
        // A visitor always reports 200, whatever login state was stored.
        return (isVisitor() ? 200 : loginState);
    }

    public static void saveMarketInfo(String source, String campaign) {
        // With both values empty, the previous market info is kept. Otherwise a missing part
        // becomes "NULL": source "ads" with no campaign gives "ads+NULL".
        if (TextUtils.isEmpty(source) && TextUtils.isEmpty(campaign)) {
            return;
        }
        marketInfo = (TextUtils.isEmpty(source) ? "NULL" : source) + "+" + (TextUtils.isEmpty(campaign) ? "NULL" : campaign);

        appContext.getSharedPreferences("g_like_user_info", Context.MODE_PRIVATE)
                .edit().putString("market", marketInfo).apply();
    }

    public static String getMarketInfo() {
        return marketInfo;
    }

    public static void setVisitor(boolean isVisitor) {
        visitor = isVisitor;
        appContext.getSharedPreferences("g_like_user_info", Context.MODE_PRIVATE).edit().putBoolean("is_visitor", visitor).apply();
    }

    public static boolean isVisitor() {
        // A uid of 0 counts as a visitor even when the flag is false.
        return uid == 0 || visitor;
    }
}

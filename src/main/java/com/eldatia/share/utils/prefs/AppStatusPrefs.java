/*
 * Stores and reads one int running status in the private "app_user_status" preferences file,
 * logging each call; it needs a Context on every call and keeps no state of its own.
 */
package com.eldatia.share.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import sg.bigo.log.LogDelegate;

public final class AppStatusPrefs {
    private static final String TAG = "AppStatusSharePrefManager";

    private static final String PREF_KEY_APP_RUNNING_STATUS = "app_running_status";
    private static final String PREF_USER_STATUS = "app_user_status";

    public static void setRunningStatus(Context context, int runningStatus) {
        LogDelegate.debug(TAG, "setRunningStatus,runningStatus=" + runningStatus);
        SharedPreferences prefs = context.getSharedPreferences(PREF_USER_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_KEY_APP_RUNNING_STATUS, runningStatus);
        // apply() writes to disk asynchronously, but a getRunningStatus call in the same process
        // sees the new value at once.
        editor.apply();
    }

    public static int getRunningStatus(Context context) {
        LogDelegate.debug(TAG, "loadRunningStatus");
        // Returns 0 when no status was ever stored.
        return context.getSharedPreferences(PREF_USER_STATUS, Context.MODE_PRIVATE).getInt(PREF_KEY_APP_RUNNING_STATUS, 0);
    }

}

/*
 * Writes a single int under a caller-given key in the private "pref_LogoutClearSharedPreference"
 * file, asynchronously via apply().
 */
package com.eldatia.share.utils.prefs;

import android.content.Context;

public final class LogoutPrefs {

    public static void saveInt(Context context, String k, int v) {
        context.getSharedPreferences("pref_LogoutClearSharedPreference", Context.MODE_PRIVATE).edit().putInt(k, v).apply();
    }
}

// Stand-in for the unserved third-party stats SDK: its shared preferences file.
package com.yy.hiidostatis.inner.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("stats_sdk", Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String def) {
        return context == null ? def : prefs(context).getString(key, def);
    }

    public void putString(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }
}

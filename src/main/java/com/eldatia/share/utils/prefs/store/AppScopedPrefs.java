/*
 * Resolves one app-wide preferences file per channel and scope from a PrefsEnv, looked up on each
 * call and not tied to any user.
 */
package com.eldatia.share.utils.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

public class AppScopedPrefs implements PrefsSource {

    private PrefsEnv env;

    private String scope;

    public AppScopedPrefs(PrefsEnv env, String scope) {
        this.env = env;
        this.scope = scope;
    }

    @Override
    public final SharedPreferences getPreferences() {
        if (env == null) {
            return null;
        }

        final Context ctx = env.getContext();
        // Before PrefsHolder is marked initialized, DefaultPrefsEnv gives a null Context, so this
        // returns null and pref reads use their defaults.
        if (ctx == null) {
            return null;
        }

        final String name = "g_" + env.getChannel() + "_" + scope;
        // With DefaultPrefsEnv and scope "app_status", the file is "g_lk_app_status".
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

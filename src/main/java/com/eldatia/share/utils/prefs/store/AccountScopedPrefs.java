/*
 * Resolves a preferences file per channel, scope and current user from a PrefsEnv, for use as the
 * PrefsSource of typed prefs. The file is looked up again on each call, so a change of user id
 * redirects later reads and writes to that user's file.
 */
package com.eldatia.share.utils.prefs.store;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountScopedPrefs implements PrefsSource {

    private PrefsEnv env;

    private String scope;

    public AccountScopedPrefs(PrefsEnv env, String scope) {
        this.env = env;
        this.scope = scope;
    }

    @Override
    public final SharedPreferences getPreferences() {
        if (env == null) {
            return null;
        }

        final Context ctx = env.getContext();
        final String uid = env.getUid();
        // With no Context (before initialization) or no uid (no user), this returns null, and the
        // pref classes then log and use their defaults.
        if (ctx == null || uid == null) {
            return null;
        }

        // one preferences file per channel, scope and user
        final String name = "g_" + env.getChannel() + "_" + scope + "_" + uid;
        // With DefaultPrefsEnv, scope "user_status" and uid "12345", the name is
        // "g_lk_user_status_12345".
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

/*
 * A string preference bound to one key through a PrefsSource resolved on every call; get falls
 * back to a default and set only logs when no preferences are available.
 */
package com.eldatia.share.utils.prefs.store;

import android.content.SharedPreferences;

import sg.bigo.log.LogDelegate;

public final class StringPref extends PrefBase {

    protected String defaultValue;

    public StringPref(PrefsSource provider, String key, String defaultValue) {
        super(provider, key);
        this.defaultValue = defaultValue;
    }

    public final String get() {
        return get(defaultValue);
    }

    /**
     * The argument overrides the field default for this call only, so get("x") returns "x" for an
     * unset key even if the field default is null.
     */
    public final String get(String defaultValue) {
        String value = defaultValue;
        final SharedPreferences sp = provider.getPreferences();
        if (sp == null) {
            LogDelegate.error("like-pref", "cannot get " + key + ", null sp");
        } else {
            value = sp.getString(key, defaultValue);
        }

        return value;
    }

    public final void set(String value) {
        final SharedPreferences sp = provider.getPreferences();
        if (sp == null) {
            LogDelegate.error("like-pref", "cannot set " + key + ", null sp");
        } else {
            // A null value passed to putString removes the key, so the next get returns the
            // default.
            sp.edit().putString(key, value).apply();
        }
    }
}

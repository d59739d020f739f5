/*
 * An int preference bound to one key through a PrefsSource resolved on every call; get falls back
 * to the default and set only logs when no preferences are available.
 */
package com.eldatia.share.utils.prefs.store;

import android.content.SharedPreferences;

import sg.bigo.log.LogDelegate;

public final class IntPref extends PrefBase {

    protected int defaultValue;

    public IntPref(PrefsSource provider, String key, int defaultValue) {
        super(provider, key);
        this.defaultValue = defaultValue;
    }

    public final int get() {
        int value = defaultValue;
        final SharedPreferences sp = provider.getPreferences();
        if (sp == null) {
            LogDelegate.error("like-pref", "cannot get " + key + ", null sp");
        } else {
            // A key that is present but stored with another type makes getInt throw a
            // ClassCastException.
            value = sp.getInt(key, defaultValue);
        }

        return value;
    }

    public final void set(int value) {
        final SharedPreferences sp = provider.getPreferences();
        if (sp == null) {
            LogDelegate.error("like-pref", "cannot set " + key + ", null sp");
        } else {
            // apply() makes the value visible to reads at once and writes it to disk in the
            // background.
            sp.edit().putInt(key, value).apply();
        }
    }
}

/*
 * A long preference bound to one key through a PrefsSource resolved on every call; get falls back
 * to the default and set only logs when no preferences are available.
 */
package com.eldatia.share.utils.prefs.store;

import android.content.SharedPreferences;

import sg.bigo.log.LogDelegate;

public final class LongPref extends PrefBase {

    protected long defaultValue;

    public LongPref(PrefsSource provider, String key, long defaultValue) {
        super(provider, key);
        this.defaultValue = defaultValue;
    }

    public final long get() {
        long value = defaultValue;
        final SharedPreferences sp = provider.getPreferences();
        if (sp == null) {
            LogDelegate.error("like-pref", "cannot get " + key + ", null sp");
        } else {
            // As with the other typed prefs, getLong throws if the key holds a value of another
            // type.
            value = sp.getLong(key, defaultValue);
        }

        return value;
    }

    public final void set(long value) {
        final SharedPreferences sp = provider.getPreferences();
        if (sp == null) {
            LogDelegate.error("like-pref", "cannot set " + key + ", null sp");
        } else {
            // An asynchronous write via apply(); reads in the same process see it at once.
            sp.edit().putLong(key, value).apply();
        }
    }
}

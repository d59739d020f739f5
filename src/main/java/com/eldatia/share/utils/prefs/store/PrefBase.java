/*
 * Holds the PrefsSource and key shared by the typed preference classes and gives them a common
 * remove. Fields are package-private, so only classes in this package can reach them.
 */
package com.eldatia.share.utils.prefs.store;

import android.content.SharedPreferences;

import sg.bigo.log.LogDelegate;

public abstract class PrefBase {

    /**
     * Resolved again on every access by the subclasses; it is never cached as a SharedPreferences.
     */
    PrefsSource provider;

    String key;

    public PrefBase(PrefsSource provider, String key) {
        this.provider = provider;
        this.key = key;
    }

    /**
     * Calls getPreferences twice; it writes only when the second result is non-null and holds the
     * key, so a missing key or unavailable file leaves storage untouched.
     */
    public final void remove() {
        final SharedPreferences sp = provider.getPreferences();
        final SharedPreferences checkSp = provider.getPreferences();
        // only remove the key when it is present
        boolean contains;
        if (checkSp == null) {
            LogDelegate.error("like-pref", "cannot check " + key + ", null sp");
            contains = false;
        } else {
            contains = checkSp.contains(key);
        }
        if (contains) {
            sp.edit().remove(key).apply();
        }
    }
}

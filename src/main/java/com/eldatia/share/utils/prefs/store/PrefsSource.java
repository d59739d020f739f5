/*
 * Supplies the SharedPreferences a typed pref reads and writes; it may return null, which callers
 * treat as unavailable.
 */
package com.eldatia.share.utils.prefs.store;

import android.content.SharedPreferences;

public interface PrefsSource {
    SharedPreferences getPreferences();
}

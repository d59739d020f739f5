/*
 * Holds the shared environment and the two typed preference stores built on it, plus the
 * initialized flag that DefaultPrefsEnv.getContext checks before handing out a Context. The fields
 * are static and initialize in declaration order, so envProvider exists before both stores capture
 * it. Callers must run markInitialized before any pref read or write can reach a file.
 */
package com.eldatia.share.utils.prefs;

import com.eldatia.share.utils.prefs.store.AppStatusPrefStore;
import com.eldatia.share.utils.prefs.store.PrefsEnv;
import com.eldatia.share.utils.prefs.store.UserStatusPrefStore;

public final class PrefsHolder {

    public static PrefsEnv envProvider = new DefaultPrefsEnv();

    /**
     * Both stores receive the same envProvider instance; replacing envProvider later does not
     * change the env these stores already hold.
     */
    public static AppStatusPrefStore appStatusPrefs = new AppStatusPrefStore(envProvider);

    public static UserStatusPrefStore userStatusPrefs = new UserStatusPrefStore(envProvider);

    /**
     * Package-private and written only by markInitialized; nothing here sets it back to false.
     */
    static boolean initialized;

    public static void markInitialized() {
        initialized = true;
    }
}

/*
 * Flips the stored big-style debug push flag each time the bound developer preference changes,
 * then accepts the change.
 */
package com.eldatia.share.develop;

import android.preference.Preference;

import com.eldatia.share.utils.prefs.PrefsHolder;

final class BigCardPushChangeListener implements Preference.OnPreferenceChangeListener {
    final DeveloperFragment fragment;

    BigCardPushChangeListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new flag is the negation of the stored value; newValue is not read, so the result
        // depends on what the preference held before.
        boolean oldValue = PrefsHolder.appStatusPrefs.pushDebugBigStyle.get();
        PrefsHolder.appStatusPrefs.pushDebugBigStyle.set(!oldValue);
        return true;
    }
}

/*
 * Clears the stats SDK's simulated-quit state whenever the bound preference changes, on or off.
 */
package com.eldatia.share.develop;

import android.preference.Preference;

import sg.bigo.sdk.blivestat.StatisSdk;

final class ReportForceTestChangeListener implements Preference.OnPreferenceChangeListener {
    final DeveloperFragment fragment;

    ReportForceTestChangeListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast requires a Boolean value and throws ClassCastException for any other type.
        boolean check = (boolean)(newValue);
        // Runs the same way for both checked states.
        StatisSdk.clearSimulatedQuit();
        return true;
    }
}

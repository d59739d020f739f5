/*
 * Ties the fast-refresh switch in the developer settings to AutoRefreshLifeCycle, so a change
 * applies at once.
 */
package com.eldatia.share.develop;

import android.preference.Preference;

import com.eldatia.share.service.AutoRefreshLifeCycle;

final class AutoRefreshChangeListener implements Preference.OnPreferenceChangeListener {
    final DeveloperFragment fragment;

    AutoRefreshChangeListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean, so this listener only suits a two-state preference;
        // returning true lets the preference store it.
        AutoRefreshLifeCycle.setFastRefresh((Boolean) newValue);
        return true;
    }
}

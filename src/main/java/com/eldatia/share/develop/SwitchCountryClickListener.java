/*
 * Sends a fixed country-setting deeplink through DeepLinkManager, so this entry reaches the
 * country screen the same way an external link would.
 */
package com.eldatia.share.develop;

import android.preference.Preference;

import com.eldatia.share.deeplink.DeepLinkManager;

final class SwitchCountryClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    SwitchCountryClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Uses the fragment's activity as the context for the dispatch.
        DeepLinkManager.dispatch(fragment.getActivity(), "masala://casetting");
        return true;
    }
}

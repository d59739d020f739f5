/*
 * Opens the thumbnail debug dialog on the fragment's activity when the bound preference is
 * clicked.
 */
package com.eldatia.share.develop;

import android.preference.Preference;

final class DebugThumbClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    DebugThumbClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The dialog is built fresh on each click, so it starts with empty inputs every time.
        new ThumbDebugDialog(fragment.getActivity()).show();
        return true;
    }
}

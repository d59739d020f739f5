/*
 * Opens the label tab debug dialog on the fragment's activity when the bound preference is
 * clicked.
 */
package com.eldatia.share.develop;

import android.preference.Preference;

final class LabelTabClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    LabelTabClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // A new dialog is created on each click, so inputs start empty.
        new LabelTabDebugDialog(fragment.getActivity()).show();
        return true;
    }
}

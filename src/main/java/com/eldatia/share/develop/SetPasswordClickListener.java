/*
 * Opens the password setting screen from the developer menu.
 */
package com.eldatia.share.develop;

import android.content.Intent;
import android.preference.Preference;

import com.eldatia.share.ui.user.loginregister.PWSettingActivity;

final class SetPasswordClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    SetPasswordClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent pwView = new Intent(fragment.getActivity(), PWSettingActivity.class);
        // Tags the launch with extra_key_from set to 10 for PWSettingActivity to read.
        pwView.putExtra("extra_key_from", 10);
        // Started through the fragment, so the fragment would be the one to receive any result.
        fragment.startActivity(pwView);

        return true;
    }
}

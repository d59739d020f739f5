/*
 * Shows a numeric input dialog for a uid; ProfileInputCallback then opens that user's profile or
 * closes the dialog.
 */
package com.eldatia.share.develop;

import android.preference.Preference;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class EnterProfileClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    EnterProfileClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Digits only, 5 to 10 characters, which covers every unsigned 32-bit uid (at most
        // 4294967295, ten digits).
        MDDialog.newBuilder().inputStyle()
                .content("输入uid")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .inputRange(5, 10, fragment.getResources().getColor(android.R.color.holo_red_light))
                .cancelable(true)
                .positiveText(R.string.submit)
                .negativeText(R.string.cancel)
                .callback(new ProfileInputCallback(this))
                .build().showWithActivity((FragmentActivity) fragment.getActivity());

        // Returning true marks the click as handled.
        return true;
    }
}

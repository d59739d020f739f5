/*
 * Shows a text input dialog for a deeplink and hands the dialog's buttons to
 * DeeplinkInputCallback, which sends the test push.
 */
package com.eldatia.share.develop;

import android.preference.Preference;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class DeeplinkPushClickListener implements Preference.OnPreferenceClickListener {
    final DeveloperFragment fragment;

    DeeplinkPushClickListener(DeveloperFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Input is plain text limited to 1 to 200 characters, with the limit hint drawn in the
        // holo red color; a sample deeplink string is passed to input().
        MDDialog.newBuilder().inputStyle()
                .content("输入deeplink")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(1, 200, fragment.getResources().getColor(android.R.color.holo_red_light))
                .cancelable(true)
                .input(null, "masala://post?postid=6649333155706792909&type=1", false, null)
                .positiveText(R.string.submit)
                .negativeText(R.string.cancel)
                .callback(new DeeplinkInputCallback(this))
                .build().showWithActivity((FragmentActivity) fragment.getActivity());

        // Returning true marks the click as handled so the preference runs no default action.
        return true;
    }
}

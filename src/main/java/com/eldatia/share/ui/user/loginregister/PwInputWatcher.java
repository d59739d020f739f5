/*
 * Watches the password field of PWSettingActivity: the first non-blank input sends two analytics
 * events once, spaces are removed from the text, and the next button state is refreshed on every
 * change.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.PostReporter;

final class PwInputWatcher implements TextWatcher {
    final PWSettingActivity activity;

    PwInputWatcher(PWSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (!(s == null || s.toString().trim().length() <= 0 || this.activity.mHasInputPSW)) {
            // The flag lives on the activity, so these events fire once per activity instance.
            this.activity.mHasInputPSW = true;
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_Account_Phone_SetPSW_Input_PSW", null);
            PostReporter.getInstance(302, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
        }
        // strip any spaces typed into the password
        if (s != null) {
            String stripped = s.toString().replaceAll(" ", "");
            if (stripped.length() != s.length()) {
                // Changing the Editable inside afterTextChanged calls this watcher again; that
                // nested pass finds no spaces and leaves the text alone.
                s.clear();
                s.append(stripped);
            }
        }
        this.activity.updateEnableNextBtn();
    }
}

/*
 * Receives the date chosen in the birthday picker, stores it on the signup profile activity, shows
 * it in the age field, reports the choice and re-checks whether the done action can be enabled.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.TextUtils;

import com.eldatia.share.stat.HiidoReporter;

final class BirthdayPickerCallback implements DatePickerDialogFragment.OnDateSetListener {
    final SignupProfileActivity activity;

    BirthdayPickerCallback(SignupProfileActivity signupProfileActivity) {
        this.activity = signupProfileActivity;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        // month is zero-based
        String birthday = year + "-" + (month + 1) + '-' + day;
        if (!TextUtils.isEmpty(birthday)) {
            activity.mBirthday = birthday;
            activity.flAge.setText(birthday);
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Wel_Choose_Birthday", null);
        }
        activity.doneEnable();
    }
}

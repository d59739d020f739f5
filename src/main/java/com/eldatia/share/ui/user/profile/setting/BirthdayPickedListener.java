/*
 * Stores a picked date as the profile birthday, shows it in the age row and sets the birthday
 * change flag so a later save sends it.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.text.TextUtils;

import com.eldatia.share.ui.user.loginregister.DatePickerDialogFragment;

final class BirthdayPickedListener implements DatePickerDialogFragment.OnDateSetListener {
    final InStatusProfileSettingActivity activity;

    BirthdayPickedListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        // The month is shifted up by one and no part is zero-padded, so (1990, 0, 5) becomes
        // "1990-1-5".
        String birthday = year + "-" + (month + 1) + "-" + day;
        if (!TextUtils.isEmpty(birthday)) {
            this.activity.mUserInfoStruct.birthday = birthday;
            this.activity.mFlAgeView.getRightTextView().setText(birthday);
            this.activity.isBirthdayChange = true;
        }
    }
}

/*
 * Takes the text entered in the hometown dialog and hides the keyboard. It stores the cleaned text
 * in the profile struct and the hometown row, and sets the change flag only when the text differs
 * from the stored hometown.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.text.TextUtils;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class HometownInputListener implements MDDialog.InputCallback {
    final InStatusProfileSettingActivity activity;

    HometownInputListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput(MDDialog mdDialog, CharSequence input) {
        if (!(mdDialog == null || mdDialog.getInputEditText() == null)) {
            this.activity.hideKeyboard(mdDialog.getInputEditText());
        }
        if (this.activity.mUserInfoStruct == null) {
            this.activity.showToast(R.string.setting_modify_fail, Toast.LENGTH_SHORT);
            return;
        }
        // Trimming runs first and inner newlines are dropped after it, so " Rio\nde " becomes
        // "Riode". Blank input is stored as an empty string.
        String textHomeTown = input.toString().trim().replace("\n", "");
        if (!TextUtils.equals(textHomeTown, this.activity.mUserInfoStruct.hometown)) {
            this.activity.mUserInfoStruct.hometown = textHomeTown;
            this.activity.mFlHometownView.getRightTextView().setText(textHomeTown);
            this.activity.isHometownChange = true;
        }
    }
}

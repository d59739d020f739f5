/*
 * Handles a choice in the gender list dialog. It maps index 0 or 1 to gender code "0" or "1" and
 * shows the matching label from the gender array in the gender row. It sets the change flag only
 * when the code differs from the profile struct's gender.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class GenderSelectListener implements MDDialog.ListCallback {
    final InStatusProfileSettingActivity activity;

    GenderSelectListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelection(MDDialog mdDialog, int index) {
        // Any other index keeps code "2" and leaves the row text as it was.
        String gender = "2";
        // Without a loaded profile struct nothing is stored and the dialog is left open.
        if (this.activity.mUserInfoStruct == null) {
            this.activity.showToast(R.string.setting_modify_fail, Toast.LENGTH_SHORT);
            return;
        }
        TextView tv;
        if (index == 0) {
            gender = "0";
            tv = this.activity.mRlSexyView.getRightTextView();
            String[] arr = this.activity.getResources().getStringArray(R.array.gender);
            tv.setText(arr[0]);
        } else if (index == 1) {
            gender = "1";
            tv = this.activity.mRlSexyView.getRightTextView();
            String[] arr = this.activity.getResources().getStringArray(R.array.gender);
            tv.setText(arr[1]);
        }
        if (!TextUtils.equals(gender, this.activity.mUserInfoStruct.gender)) {
            this.activity.mUserInfoStruct.gender = gender;
            this.activity.isGenderChange = true;
        }
        mdDialog.dismiss();
    }
}

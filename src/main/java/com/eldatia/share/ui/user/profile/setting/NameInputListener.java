/*
 * Handles text entered in the name dialog and hides the keyboard. With a loaded profile struct, it
 * shows the cleaned name in the name row and sets the change flag when it differs from the stored
 * name.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class NameInputListener implements MDDialog.InputCallback {
    final InStatusProfileSettingActivity activity;

    NameInputListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput(@NonNull MDDialog dialog, CharSequence input) {
        if (dialog.getInputEditText() != null) {
            this.activity.hideKeyboard(dialog.getInputEditText());
        }
        if (this.activity.mUserInfoStruct == null) {
            this.activity.showToast(R.string.setting_modify_fail, Toast.LENGTH_SHORT);
        } else if (!TextUtils.isEmpty(input)) {
            // Empty or blank entries are ignored, so the name can't be cleared. " Eng\nlish "
            // becomes "English".
            String text = input.toString().trim().replace("\n", "");
            if (!TextUtils.isEmpty(text)) {
                // The row text is set even when the name is unchanged; only the flag depends on
                // the comparison.
                this.activity.mRlNameView.getRightTextView().setText(text);
                if (!TextUtils.equals(text, this.activity.mUserInfoStruct.name)) {
                    this.activity.mUserInfoStruct.name = text;
                    this.activity.isNameChange = true;
                }
            }
        }
    }
}

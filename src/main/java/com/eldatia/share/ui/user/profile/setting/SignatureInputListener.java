/*
 * Handles text entered in the bio dialog and hides the keyboard. It normalises the text, shows it
 * or a hint in the bio row, and sets the change flag when it differs from the profile struct's
 * signature.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.text.TextUtils;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class SignatureInputListener implements MDDialog.InputCallback {
    final InStatusProfileSettingActivity activity;

    SignatureInputListener(InStatusProfileSettingActivity activity) {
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
        // Newlines are removed, and text that is then empty or only spaces becomes "". So "  \n "
        // clears the bio, while " hi " keeps its spaces.
        String text = input.toString();
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("\n", "");
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            text = "";
        }
        // An empty bio clears the row text and shows the input hint instead.
        if (TextUtils.isEmpty(text)) {
            this.activity.mRlSignatureView.getRightTextView().setText("");
            this.activity.mRlSignatureView.getRightTextView().setHint(this.activity.getString(R.string.setting_profile_input_bio));
        } else {
            this.activity.mRlSignatureView.getRightTextView().setText(text);
        }
        // The bio can be cleared. "" is stored and flagged when it differs from the old value,
        // including a null one.
        if (!TextUtils.equals(text, this.activity.mUserInfoStruct.signature)) {
            this.activity.mUserInfoStruct.signature = text;
            this.activity.isBioChange = true;
        }
    }
}

/*
 * Watches the signup nickname field. It clears the field's error once real text appears, reports
 * the first nickname input once, and re-checks the done action after every edit.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.eldatia.share.stat.HiidoReporter;

final class NicknameTextWatcher implements TextWatcher {
    final SignupProfileActivity activity;

    NicknameTextWatcher(SignupProfileActivity signupProfileActivity) {
        this.activity = signupProfileActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // An entry made only of spaces trims to empty, so any error already shown stays.
        if (!TextUtils.isEmpty(charSequence.toString().trim())) {
            activity.mEtNicknam.setError(null);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // report only the first time a nickname is typed
        if (editable != null && editable.toString().length() > 0 && !activity.mHasInputName) {
            activity.mHasInputName = true;
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Wel_Input_NickName", null);
        }
        // Called on every edit, deletions included, so the done state tracks the current text.
        activity.doneEnable();
    }
}

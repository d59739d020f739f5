/*
 * Text watcher that asks the forget-password activity to re-check its next button after every
 * edit. The before and during callbacks are left empty.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.Editable;
import android.text.TextWatcher;

final class ForgetPasswordTextWatcher implements TextWatcher {
    final ForgetPasswordActivity activity;

    ForgetPasswordTextWatcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs on every change, including deletions down to empty text.
        activity.updateEnableNextBtn();
    }
}

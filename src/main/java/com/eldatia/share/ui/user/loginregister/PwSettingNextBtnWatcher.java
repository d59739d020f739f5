/*
 * Recomputes PWSettingActivity's next button state after every text change in the watched field;
 * the other two callbacks are empty.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.Editable;
import android.text.TextWatcher;

final class PwSettingNextBtnWatcher implements TextWatcher {
    final PWSettingActivity activity;

    PwSettingNextBtnWatcher(PWSettingActivity activity) {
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
        this.activity.updateEnableNextBtn();
    }
}

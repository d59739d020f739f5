/*
 * Passes the whole current text of the ID field to handleBigoIdInputChange on every change,
 * whether typed or set in code; the before and after hooks do nothing.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class BigoIdTextWatcher implements TextWatcher {
    final InStatusProfileSettingActivity activity;

    BigoIdTextWatcher(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.handleBigoIdInputChange(s);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

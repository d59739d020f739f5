/*
 * Watches the phone field: after each change it reformats the number for the current country's
 * code, when a country is set, and shows the clear icon only while the field holds text.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PhoneTextWatcher implements TextWatcher {
    final LoginByAllActivity activity;

    PhoneTextWatcher(LoginByAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // With no country chosen the text is left unformatted.
        if (this.activity.mCurrentCountry != null) {
            PhoneNumberFormatter.formatInput(this.activity.mEtPhone, this.activity.mCurrentCountry.code);
        }
        // INVISIBLE rather than GONE, so the clear icon keeps its space when hidden.
        this.activity.mClearPhoneIv.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}

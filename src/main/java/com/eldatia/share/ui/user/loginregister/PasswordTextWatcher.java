/*
 * Watches the password field: the first non-blank entry sends a one-time report, spaces are
 * stripped from the text, and enableLogin runs after every change.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.eldatia.share.stat.PostReporter;

final class PasswordTextWatcher implements TextWatcher {
    final LoginByAllActivity activity;

    PasswordTextWatcher(LoginByAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Clearing mIsFirstInputPW here makes the report fire once while the flag stays false;
        // whitespace-only input does not count as an entry.
        if (! (s == null || TextUtils.isEmpty(s.toString().trim())) && this.activity.mIsFirstInputPW) {
            this.activity.mIsFirstInputPW = false;
            PostReporter.getInstance(0x192, PostReporter.class).with("login_src",
                PostReporter.getCode()).reportWithCommonData();
        }
        if (s != null) {
            String trimString = s.toString().replaceAll(" ", "");
            // Rewriting the Editable calls afterTextChanged again; that pass finds no spaces,
            // lengths match and it stops. For example "a b" becomes "ab".
            if (trimString.length() != s.length()) {
                s.clear();
                s.append(trimString);
            }
        }
        this.activity.enableLogin();
    }
}

/*
 * Text watcher whose only action is calling the activity's enableLogin after each change to the
 * watched text; the before-change and on-change callbacks are empty.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginEnableWatcher implements TextWatcher {
    final LoginByAllActivity activity;

    LoginEnableWatcher(LoginByAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.enableLogin();
    }
}

/*
 * Moves focus to the password field when the phone field already holds text, or to the phone field
 * when it is empty, then asks the input method to show the soft keyboard.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;


final class FocusInputRunnable implements Runnable {

    final LoginByAllActivity activity;

    FocusInputRunnable(LoginByAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A NullPointerException here is caught and logged, so the keyboard request below still
        // runs.
        try {
            if (this.activity.mEtPhone.getText().length() > 0) {
                this.activity.mEtPw.requestFocus();
            } else {
                this.activity.mEtPhone.requestFocus();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}

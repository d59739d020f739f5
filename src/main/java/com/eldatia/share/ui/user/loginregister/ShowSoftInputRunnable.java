/*
 * Work meant to be posted for one EditText of the PIN page, recording its attempt in the
 * activity's mIsShowSoftKeyBordWhenResume flag.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows the soft keyboard for the given input, toggling it if showing fails.
 */
final class ShowSoftInputRunnable implements Runnable {
    final PinCodeVerifyActivityV2 activity;
    final EditText editText;
    ShowSoftInputRunnable(final PinCodeVerifyActivityV2 activity,
                             final EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            boolean result = manager.showSoftInput(editText, 0);
            if (!result) {
                // toggleSoftInput acts without a target view and is tried only when showSoftInput
                // reports failure.
                manager.toggleSoftInput(0, 0);
            }
            // The flag is set whenever the manager exists, whether or not either call actually
            // showed the keyboard.
            activity.mIsShowSoftKeyBordWhenResume = true;
        }
    }
}

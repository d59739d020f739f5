/*
 * Runnable that focuses the phone number field of FillPhoneNumberActivity2 and then asks the input
 * method to show the soft keyboard.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final FillPhoneNumberActivity2 activity;

    ShowKeyboardRunnable(FillPhoneNumberActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mViewBinding.phoneEdit.requestFocus();
        activity.imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}

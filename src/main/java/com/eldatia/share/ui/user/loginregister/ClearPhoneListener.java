/*
 * Click listener that empties the activity's phone input field by setting its text to an empty
 * string.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.View;

final class ClearPhoneListener implements View.OnClickListener {

    final LoginByAllActivity activity;

    ClearPhoneListener(LoginByAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.mEtPhone.setText("");
    }
}

/*
 * Click listener that forwards a close-button click to LoginActivity.onCloseClicked.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.View;

final class LoginCloseListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginCloseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onCloseClicked();
    }
}

package com.eldatia.share.ui.user.loginregister;

import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.LoginUtils;

/**
 * Positive action: open the login page for the current login source, then close the PIN page.
 * Negative action: does nothing.
 */
final class RebindFailDialogCallback implements MDDialog.MDDialogListener {
    final LoginWithPinCallback loginCallback;
    RebindFailDialogCallback(LoginWithPinCallback loginWithPinCallback) {
        loginCallback = loginWithPinCallback;
    }

    @Override public void onPositive(MDDialog mdDialog) {
        LoginUtils.startLoginActivity(
                loginCallback.activity, LoginStatReporter.getInstance().getLoginSrc());
        loginCallback.activity.finish();
    }

    @Override public void onNegative(MDDialog mdDialog) {
    }
}

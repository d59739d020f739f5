/*
 * Handles the two buttons of a dialog on the PIN page, choosing its statistics by the activity's
 * mOpType. The positive button hides the dialog and, in sign-up mode only, sends PostReporter
 * event 210. The negative button closes the page, broadcasts the login-trouble action to this
 * app's package, and reports stats for sign-up and login verification.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;

import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import sg.bigo.common.BroadcastUtils;

final class LoginTroubleDialogListener implements MDDialog.MDDialogListener {
    final PinCodeVerifyActivityV2 activity;

    LoginTroubleDialogListener(PinCodeVerifyActivityV2 pinCodeVerifyActivityV2) {
        activity = pinCodeVerifyActivityV2;
    }

    @Override
    public void onPositive(MDDialog mdDialog) {
        activity.hideDialog();
        if (PinCodeVerifyActivityV2.VERIFY_SIGN_UP_PIN_CODE == activity.mOpType) {
            PostReporter.getInstance(
                    210,
                    PostReporter.class)
                    .with("login_src", PostReporter.getCode())
                    .reportWithCommonData();
        }
    }

    @Override
    public void onNegative(MDDialog mdDialog) {
        activity.finish();
        Intent intent = new Intent("com.eldatia.share.action.LOGIN_TROUBLE");
        // Setting the package limits delivery to receivers inside this application.
        intent.setPackage("com.eldatia.share");
        BroadcastUtils.sendBroadcast(intent);

        // Action 55 is reported for both sign-up and login verification. Event 209 below is sent
        // for sign-up only, so a sign-up sends both.
        if (PinCodeVerifyActivityV2.VERIFY_SIGN_UP_PIN_CODE == activity.mOpType ||
                PinCodeVerifyActivityV2.VERIFY_LOGIN_PIN_CODE == activity.mOpType) {
            LoginStatReporter.getInstance().reportAction(55);
        }

        if (PinCodeVerifyActivityV2.VERIFY_SIGN_UP_PIN_CODE == activity.mOpType) {
            PostReporter.getInstance(
                    209,
                    PostReporter.class)
                    .with("login_src", PostReporter.getCode())
                    .reportWithCommonData();
        }
    }
}

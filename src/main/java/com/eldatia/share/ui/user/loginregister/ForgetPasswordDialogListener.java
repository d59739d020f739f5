/*
 * Buttons of the forgot-password dialog. Positive reports action 36 and only hides the dialog.
 * Negative reports action 35, closes the activity and broadcasts a login-trouble action limited to
 * this app's package.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;

import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

import sg.bigo.common.BroadcastUtils;

final class ForgetPasswordDialogListener implements MDDialog.MDDialogListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordDialogListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive(MDDialog dialog) {
        LoginStatReporter.getInstance().reportAction(36);
        activity.hideDialog();
    }

    @Override
    public final void onNegative(MDDialog dialog) {
        LoginStatReporter.getInstance().reportAction(35);
        // finish only schedules the close, so the broadcast below still runs.
        activity.finish();
        Intent intent = new Intent("com.eldatia.share.action.LOGIN_TROUBLE");
        intent.setPackage("com.eldatia.share");
        BroadcastUtils.sendBroadcast(intent);
    }
}

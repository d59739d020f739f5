package com.eldatia.share.ui.user.loginregister;

import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

/**
 * Reports which choice was made in the leave-or-continue dialog of the profile step, then acts on
 * it.
 */
final class SignupDialogCallback implements MDDialog.MDDialogListener {
    final SignupProfileActivity activity;

    SignupDialogCallback(SignupProfileActivity signupProfileActivity) {
        this.activity = signupProfileActivity;
    }

    @Override
    public final void onPositive(MDDialog dialog) {
        PostReporter.getInstance(709, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
        // Leaving ends the signup profile screen.
        activity.toDoFinish();
    }

    @Override
    public final void onNegative(MDDialog dialog) {
        PostReporter.getInstance(710, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
        // Continuing goes on to the main screen.
        activity.doGoToMainUIForward();
    }
}

/*
 * Click listener that hands every click on its view to the forget-password activity's checkFinish.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.View;

final class ForgetPasswordFinishListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordFinishListener(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.checkFinish();
    }
}

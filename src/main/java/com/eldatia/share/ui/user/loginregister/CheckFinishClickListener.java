/*
 * Forwards any click on the attached view to the verify activity's checkFinish, keeping no state
 * of its own.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.View;

final class CheckFinishClickListener implements View.OnClickListener {

    final PinCodeVerifyActivityV2 activity;

    CheckFinishClickListener(PinCodeVerifyActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.checkFinish();
    }
}

/*
 * Handles the two buttons of an MDDialog on the phone login screen; each button reports a
 * LoginStatReporter action and a HiidoReporter event, then hides the dialog.
 */
package com.eldatia.share.ui.user.loginregister;

import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class PhoneLoginFailListener implements MDDialog.MDDialogListener {
    final LoginResultCallback phoneFragment;

    PhoneLoginFailListener(LoginResultCallback phoneFragment) {
        this.phoneFragment = phoneFragment;
    }

    @Override
    public final void onPositive(MDDialog md) {
        // The positive button simulates a click on the activity's mTvForget view, so that view's
        // own click handling runs; this path reports action 30, the negative one 29.
        this.phoneFragment.activity.mTvForget.performClick();
        LoginStatReporter.getInstance().reportAction((byte) 30);
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_LoginPhone_Times_Fail_SHOW_Click_OK", null);
        this.phoneFragment.activity.hideDialog();
    }

    @Override
    public final void onNegative(MDDialog md) {
        LoginStatReporter.getInstance().reportAction((byte) 29);
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_LoginPhone_Times_Fail_SHOW_Click_NO", null);
        this.phoneFragment.activity.hideDialog();
    }
}

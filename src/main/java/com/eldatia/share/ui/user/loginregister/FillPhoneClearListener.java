/*
 * Clears the fill-phone activity's phone field through its view binding whenever the attached view
 * is clicked; the clicked view itself is ignored.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.View;

final class FillPhoneClearListener implements View.OnClickListener {

    final FillPhoneNumberActivity2 activity;

    FillPhoneClearListener(FillPhoneNumberActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.mViewBinding.phoneEdit.setText("");
    }
}

/*
 * On click, hides the keyboard for the ID input and then dismisses the ID dialog; the null check
 * lets the click work when no dialog has been created.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.view.View;

final class ClearIdClickListener implements View.OnClickListener {
    final InStatusProfileSettingActivity activity;

    ClearIdClickListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideKeyboard(this.activity.mInStatusIdEdt);
        if (this.activity.mInStatusIdDialog != null) {
            this.activity.mInStatusIdDialog.dismiss();
        }
    }
}

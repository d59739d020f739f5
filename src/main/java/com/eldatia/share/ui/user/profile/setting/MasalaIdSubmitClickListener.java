/*
 * Handles the id dialog's submit button. It hides the keyboard, closes the dialog if one exists
 * and sends the current input to the server.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.view.View;

import sg.bigo.log.LogDelegate;

final class MasalaIdSubmitClickListener implements View.OnClickListener {
    final InStatusProfileSettingActivity activity;

    MasalaIdSubmitClickListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LogDelegate.debug("InStatusProfileSettingActivity", "showSetBigoIdDialog onSubmitClick");
        this.activity.hideKeyboard(this.activity.mInStatusIdEdt);
        if (this.activity.mInStatusIdDialog != null) {
            this.activity.mInStatusIdDialog.dismiss();
        }
        // The value sent is the activity's stored input text, not a fresh read of the edit field.
        this.activity.setMasalaIdToServer(this.activity.mInStatusIdInput);
    }
}

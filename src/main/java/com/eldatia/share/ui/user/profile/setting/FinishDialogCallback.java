/*
 * Positive-button handler that runs the adapter's own onPositive, then sets result code 2 on the
 * activity and finishes it.
 */
package com.eldatia.share.ui.user.profile.setting;

import com.eldatia.share.ui.views.material.dialog.ButtonCallbackAdapter;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class FinishDialogCallback extends ButtonCallbackAdapter {
    final InStatusProfileSettingActivity activity;

    FinishDialogCallback(InStatusProfileSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPositive(MDDialog dialog) {
        super.onPositive(dialog);
        activity.setResult(2);
        activity.finish();
    }
}

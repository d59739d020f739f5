package com.eldatia.share.ui.user.profile.setting;

import com.eldatia.share.ui.views.material.dialog.DialogButtonCallback;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class FinishDialogCallback extends DialogButtonCallback {
    final InStatusProfileSettingActivity activity;

    FinishDialogCallback(InStatusProfileSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onConfirm(MDDialog dialog) {
        super.onConfirm(dialog);
        // The result must be set before finish() for the caller to receive it.
        activity.setResult(2);
        activity.finish();
    }
}

package com.eldatia.share.ui.user.profile.setting;

import com.eldatia.share.ui.views.material.dialog.ButtonCallbackAdapter;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

/**
 * Buttons of the save-failed dialog: "got it" only closes it, so the user may edit and save again;
 * "discard" leaves the screen with result 2 (no change saved).
 */
final class UpdateErrorDialogListener extends ButtonCallbackAdapter {
    final InStatusProfileSettingActivity activity;

    UpdateErrorDialogListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNegative(MDDialog dialog) {
        super.onNegative(dialog);
        // Result 2 tells the opening screen that nothing was saved.
        activity.setResult(2);
        activity.finish();
    }
}

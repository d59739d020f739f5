/*
 * Closes a dialog from either button. The negative button first hides the soft keyboard tied to
 * the dialog's input field.
 */
package com.eldatia.share.ui.user.profile.setting;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class DialogCloseListener implements MDDialog.MDDialogListener {
    final InStatusProfileSettingActivity activity;

    DialogCloseListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive(MDDialog mdDialog) {
        mdDialog.dismissAllowingStateLoss();
    }

    @Override
    public final void onNegative(MDDialog mdDialog) {
        // Dialogs without an input field skip the keyboard step and are only dismissed.
        if (mdDialog.getInputEditText() != null) {
            this.activity.hideKeyboard(mdDialog.getInputEditText());
        }
        mdDialog.dismissAllowingStateLoss();
    }
}

/*
 * Closes a dialog on its positive or negative button. The negative path also hides the soft
 * keyboard opened for the dialog's input field.
 */
package com.eldatia.share.ui.user.profile.setting;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class KeyboardHideDialogListener implements MDDialog.MDDialogListener {
    final InStatusProfileSettingActivity activity;

    KeyboardHideDialogListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive(MDDialog mdDialog) {
        mdDialog.dismissAllowingStateLoss();
    }

    @Override
    public final void onNegative(MDDialog mdDialog) {
        // The keyboard step is skipped when the dialog has no input field; the dialog is dismissed
        // in both cases.
        if (mdDialog.getInputEditText() != null) {
            this.activity.hideKeyboard(mdDialog.getInputEditText());
        }
        mdDialog.dismissAllowingStateLoss();
    }
}

/*
 * Dismisses a dialog from either button. On the negative button it first hides the keyboard of the
 * dialog's input field, when that field exists.
 */
package com.eldatia.share.ui.user.profile.setting;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class InputDialogCloseListener implements MDDialog.MDDialogListener {
    final InStatusProfileSettingActivity activity;

    InputDialogCloseListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive(MDDialog mdDialog) {
        mdDialog.dismissAllowingStateLoss();
    }

    @Override
    public final void onNegative(MDDialog mdDialog) {
        // A dialog built without an input field has no keyboard to hide, so only the dismissal
        // runs.
        if (mdDialog.getInputEditText() != null) {
            this.activity.hideKeyboard(mdDialog.getInputEditText());
        }
        mdDialog.dismissAllowingStateLoss();
    }
}

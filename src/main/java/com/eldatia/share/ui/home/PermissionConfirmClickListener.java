/*
 * Confirm-button handler for the permission guide dialog. It closes the dialog and then forwards
 * the click to the caller's listener.
 */
package com.eldatia.share.ui.home;

import android.view.View;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class PermissionConfirmClickListener implements View.OnClickListener {
    final PermissionGuideDialogListener owner;
    final MDDialog dialog;

    PermissionConfirmClickListener(PermissionGuideDialogListener owner, MDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before the caller's listener runs, so that listener sees the
        // dialog already closing.
        dialog.dismiss();
        owner.listener.onClick(v);
    }
}

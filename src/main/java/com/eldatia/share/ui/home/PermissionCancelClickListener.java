/*
 * Close-icon handler for the permission guide dialog. It tells the optional cancel listener,
 * passing the dialog object, and then dismisses the dialog.
 */
package com.eldatia.share.ui.home;

import android.view.View;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class PermissionCancelClickListener implements View.OnClickListener {
    final PermissionGuideDialogListener owner;
    final MDDialog dialog;

    PermissionCancelClickListener(PermissionGuideDialogListener owner, MDDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The cancel listener is optional, and with none set the close icon only dismisses the
        // dialog.
        if (owner.cancelListener != null) {
            owner.cancelListener.onCancel(dialog.getDialog());
        }
        dialog.dismissAllowingStateLoss();
    }
}

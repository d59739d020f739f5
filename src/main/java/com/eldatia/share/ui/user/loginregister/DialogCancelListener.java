/*
 * Cancel listener for an AlertDialog that forwards a cancel to a dismiss listener as a dismissal
 * of that same dialog, whenever such a listener is present.
 */
package com.eldatia.share.ui.user.loginregister;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AlertDialog dialog;

    DialogCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    final DialogInterface.OnDismissListener dismissListener = null;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}

/*
 * Dialog listener that closes the MDDialog when its positive button fires and does nothing on the
 * negative one.
 */
package com.eldatia.share.proto;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class DialogDismissListener implements MDDialog.MDDialogListener {
    @Override
    public final void onPositive(MDDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onNegative(MDDialog dialog) {
    }
}

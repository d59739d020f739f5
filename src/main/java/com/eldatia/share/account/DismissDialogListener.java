/*
 * Dialog callback for the login-denied notice: the positive and the negative button both just
 * dismiss the dialog, so closing it changes no login state.
 */
package com.eldatia.share.account;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class DismissDialogListener implements MDDialog.MDDialogListener {
    final ThirdPartyLoginCallback thirdPartyLogin_resultListener;

    DismissDialogListener(ThirdPartyLoginCallback thirdPartyLogin_resultListener) {
        this.thirdPartyLogin_resultListener = thirdPartyLogin_resultListener;
    }

    @Override
    public final void onPositive(MDDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onNegative(MDDialog dialog) {
        dialog.dismiss();
    }
}

/*
 * Resolves an android.webkit SSL error through the user's choice in an MDDialog: the positive
 * button lets the page load proceed despite the error, and the negative button cancels it.
 */
package com.eldatia.share.ui.web;

import android.webkit.SslErrorHandler;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class SslErrorDialogListener implements MDDialog.MDDialogListener {
    final WebPageActivityViewClient pageClient;
    final SslErrorHandler handler;

    SslErrorDialogListener(WebPageActivityViewClient pageClient, SslErrorHandler handler) {
        this.pageClient = pageClient;
        this.handler = handler;
    }

    @Override
    public final void onPositive(MDDialog dialog) {
        // A null handler is skipped, but the dialog is still dismissed in either button path.
        if (this.handler != null) {
            this.handler.proceed();
        }
        dialog.dismiss();
    }

    @Override
    public final void onNegative(MDDialog dialog) {
        if (this.handler != null) {
            this.handler.cancel();
        }
        dialog.dismiss();
    }
}

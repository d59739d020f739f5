/*
 * Handles the two buttons of the certificate-error dialog raised by WebPageFragmentViewClient:
 * positive lets the WebView continue loading despite the SSL error, negative cancels that load,
 * and either button closes the dialog.
 */
package com.eldatia.share.ui.web;

import android.webkit.SslErrorHandler;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class SslErrorDialogCallback implements MDDialog.MDDialogListener {
    final SslErrorHandler handler;
    final WebPageFragmentViewClient clientOwner;

    SslErrorDialogCallback(WebPageFragmentViewClient webPageFragmentViewClient, SslErrorHandler sslErrorHandler) {
        this.clientOwner = webPageFragmentViewClient;
        this.handler = sslErrorHandler;
    }

    @Override
    public final void onPositive(MDDialog mDDialog) {
        // A null handler skips the decision but the dialog is still dismissed.
        if (this.handler != null) {
            this.handler.proceed();
        }
        mDDialog.dismiss();
    }

    @Override
    public final void onNegative(MDDialog mDDialog) {
        if (this.handler != null) {
            this.handler.cancel();
        }
        mDDialog.dismiss();
    }
}

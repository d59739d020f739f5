/*
 * Editor action listener for the bio dialog's input field; it consumes enter key events.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.view.KeyEvent;
import android.widget.TextView;

final class SignatureEditorActionListener implements TextView.OnEditorActionListener {
    final SignatureEditorDialogListener listener;

    SignatureEditorActionListener(SignatureEditorDialogListener signatureEditorDialogListener) {
        this.listener = signatureEditorDialogListener;
    }

    /**
     * Calls that come without a key event return false, so the default action handling applies.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Consumes the enter key so no line break is typed
        return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}

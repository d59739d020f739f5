/*
 * Editor action listener for the name dialog's input field; it consumes enter key events.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.view.KeyEvent;
import android.widget.TextView;

final class NameEditorActionListener implements TextView.OnEditorActionListener {
    final NameEditorDialogListener listener;

    NameEditorActionListener(NameEditorDialogListener nameEditorDialogListener) {
        this.listener = nameEditorDialogListener;
    }

    /**
     * Calls without a key event return false and leave the action to default handling.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Consumes the enter key so no line break is typed
        return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}

/*
 * Once the bio dialog's view is created, attaches an editor action listener to its input field so
 * enter presses are consumed and the bio stays on one line.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.view.View;
import android.widget.EditText;

import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.ui.views.material.dialog.ViewCallbackAdapter;

final class SignatureEditorDialogListener extends ViewCallbackAdapter {
    final InStatusProfileSettingActivity activity;

    SignatureEditorDialogListener(InStatusProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onViewCreated(MDDialog mdDialog, View view) {
        EditText editText = mdDialog.getInputEditText();
        // A dialog built without an input field gets no listener.
        if (editText != null) {
            editText.setOnEditorActionListener(new SignatureEditorActionListener(this));
        }
    }
}

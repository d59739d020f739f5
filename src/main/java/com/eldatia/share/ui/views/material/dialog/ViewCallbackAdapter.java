package com.eldatia.share.ui.views.material.dialog;

import android.view.View;

/**
 * Content callback with empty bodies, for listeners that need only one of its calls.
 */
public class ViewCallbackAdapter implements MDDialog.DialogContentCallback {

    @Override
    public void onViewCreated(MDDialog dialog, View view) {
    }

    /**
     * Called on every dismissal, whichever button or cancel caused it.
     */
    @Override
    public void onDismissed() {
    }
}

/*
 * Connects the id dialog to the activity. Once the dialog's view exists, the activity builds its
 * content with the starting id text. On dismissal, any legalness check still pending on the UI
 * handler is removed.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.view.View;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class MasalaIdDialogListener implements MDDialog.DialogContentCallback {
    final InStatusProfileSettingActivity activity;
    final String idText;

    MasalaIdDialogListener(InStatusProfileSettingActivity activity, String idText) {
        this.activity = activity;
        this.idText = idText;
    }

    @Override
    public final void onViewCreated(MDDialog mdDialog, View view) {
        this.activity.onDialogCreate(view, this.idText);
    }

    @Override
    public final void onDismissed() {
        this.activity.mUIHandler.removeCallbacks(this.activity.checkInStatusIdLegalnessTask);
    }
}

/*
 * Buttons of the storage-permission guide dialog: the positive button opens the system details
 * settings page for this app, and the negative button just closes the dialog.
 */
package com.eldatia.share.share.sharepanel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class SettingsDialogListener implements MDDialog.MDDialogListener {

    final ShareHelper helper;

    SettingsDialogListener(ShareHelper shareHelper) {
        helper  = shareHelper;
    }

    @Override
    public final void onPositive(MDDialog dialog) {
        final ShareHelper thisHelper = helper;
        // With no live activity, the dialog stays open and nothing is started.
        if (null == thisHelper.activity || thisHelper.activity.isFinishedOrFinishing()) {
            return;
        } else {
            dialog.dismiss();

            Activity activity = thisHelper.activity;
            if (null != activity) {
                try {
                    Intent intent = new Intent();
                    // NEW_TASK makes the settings screen start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } catch (Exception e) {}
            }
        }
    }

    @Override
    public final void onNegative(MDDialog dialog) {
        dialog.dismiss();
    }
}

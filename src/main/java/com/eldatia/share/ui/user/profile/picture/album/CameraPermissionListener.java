/*
 * Handles the dialog shown after the camera permission was permanently denied. The positive button
 * opens this app's details page in the system settings. If no activity handles that page, it falls
 * back to the general application settings screen, and a failure there is only logged. Both
 * buttons dismiss the dialog.
 */
package com.eldatia.share.ui.user.profile.picture.album;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

import sg.bigo.log.LogDelegate;

final class CameraPermissionListener implements MDDialog.MDDialogListener {
    private final AlbumControl control;

    CameraPermissionListener(AlbumControl control) {
        this.control = control;
    }

    @Override
    public final void onPositive(MDDialog dialog) {
        Activity activity = control.activity;
        try {
            // NEW_TASK lets the settings screen start in its own task, and the package URI selects
            // this app's page.
            Intent localIntent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(localIntent);
        } catch (ActivityNotFoundException e) {
            LogDelegate.warnWithThrowable(AlbumControl.TAG, "startActivity error.", e);
            try {
                Intent localIntent = new Intent(
                        Settings.ACTION_APPLICATION_SETTINGS);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(localIntent);
            } catch (ActivityNotFoundException e2) {
                LogDelegate.error(AlbumControl.TAG, "startActivity error " + e2.getMessage());
            }
        }
        dialog.dismiss();
    }

    @Override
    public final void onNegative(MDDialog dialog) {
        dialog.dismiss();
    }
}

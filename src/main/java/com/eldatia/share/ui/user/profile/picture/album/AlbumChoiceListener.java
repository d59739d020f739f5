/*
 * Handles the choice made in the album dialog: position 0 picks a picture from the gallery and
 * position 1 takes a photo. Each action first requests its permission when that permission is
 * missing. Request codes 1 and 2 are the ones AlbumControl.onRequestPermissionsResult checks to
 * resume the same action once it is granted.
 */
package com.eldatia.share.ui.user.profile.picture.album;

import android.Manifest;
import android.support.v4.content.ContextCompat;

import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.network.PermissionRequester;
import com.eldatia.share.utils.network.PermissionUtils;

final class AlbumChoiceListener implements MDDialog.ListCallback {
    private final AlbumControl control;

    AlbumChoiceListener(AlbumControl control) {
        this.control = control;
    }

    @Override
    public final void onSelection(MDDialog dialog, int position) {
        if (position == 0) {
            // Before Marshmallow, permissions are granted at install, so the action runs at once.
            // A result other than 0 (PERMISSION_GRANTED) means the permission is not granted yet.
            if (PermissionUtils.isAtLeastMarshmallow() && ContextCompat.checkSelfPermission(
                    control.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                PermissionRequester.requestPermissions(control.activity,
                        1,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                control.pickFromGallery();
            }
        } else if (position == 1) {
            if (PermissionUtils.isAtLeastMarshmallow() && ContextCompat.checkSelfPermission(
                    control.activity, Manifest.permission.CAMERA) != 0) {
                PermissionRequester.requestPermissions(control.activity,
                        2, Manifest.permission.CAMERA);
            } else {
                control.takePhoto();
            }
        }
        // The dialog closes for every position, including ones this listener ignores.
        dialog.dismiss();
    }
}

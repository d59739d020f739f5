/*
 * Handles clicks inside a photo-source dialog. The camera view starts a capture into photoFile,
 * and the gallery view opens a picker. When reportEnabled is set, each of those paths first
 * reports a numbered event carrying the login_src code. The dialog is closed after the click is
 * handled.
 */
package com.eldatia.share.ui.user.loginregister;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.stat.PostReporter;
import sg.bigo.common.ToastUtils;

import java.io.File;

final class PhotoPickDialogClickListener implements View.OnClickListener {
    final TextView cameraView;
    final TextView galleryView;
    final AlertDialog dialog;
    final Activity activity;
    final DialogInterface.OnDismissListener dismissListener;
    final File photoFile;
    final boolean reportEnabled;

    PhotoPickDialogClickListener(TextView cameraView, Activity activity, AlertDialog dialog, boolean reportEnabled, File file, TextView galleryView) {
        this.cameraView = cameraView;
        this.activity = activity;
        this.dialog = dialog;
        this.reportEnabled = reportEnabled;
        this.photoFile = file;
        this.galleryView = galleryView;
        dismissListener = null;
    }

    @Override
    public final void onClick(View view) {
        if (view == cameraView) {
            // Without mounted external storage the camera path shows a toast, closes the dialog
            // and returns before any report or capture.
            if (!SelectPhotoHelper.isExternalStorageMounted()) {
                ToastUtils.showToastWithDuration(activity.getString(R.string.no_sdcard_to_take_photo), Toast.LENGTH_SHORT);
                dialog.dismiss();
                return;
            }
            if (reportEnabled) {
                // Event 704 is sent before the capture starts, so it is counted even if the
                // capture later fails.
                PostReporter.getInstance(704, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
            }
            SelectPhotoHelper.takePhoto(activity, photoFile);
        } else if (view == galleryView) {
            if (reportEnabled) {
                PostReporter.getInstance(705, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
            }
            SelectPhotoHelper.pickFromGallery(activity);
        } else if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        // Reached by every branch except the no-storage return, which dismisses on its own.
        dialog.dismiss();
    }
}

/*
 * Static helpers for getting a picture: a dialog that offers camera or album, plus the camera,
 * gallery and crop launches. Each launch uses startActivityForResult with its own request code
 * (3344 camera, 3345 gallery, 4400 crop), so the calling activity must tell results apart by these
 * codes. When external storage is mounted, the camera writes into the given file. cropImage passes
 * a file's path to ClipImageActivity.
 */
package com.eldatia.share.ui.user.loginregister;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.fitandroid.FileUriUtils;
import com.eldatia.share.utils.network.PermissionUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

import java.io.File;

/*
 * select photo helper
 */
public final class SelectPhotoHelper {

    /**
     * takePhoto uses this as the EXTRA_OUTPUT target when external storage is not mounted.
     */
    public static final Uri cropUri =
            Uri.parse("content://eu.janmuller.android.simplecropimage.example/");

    /**
     * show the photo source dialog
     * @param activity
     * @param cropFile
     */
    public static void showPhotoSourceDialog(Activity activity, File cropFile) {
        // Builds the same dialog as the head-picture variant; only the flag passed to the click
        // listener differs.
        buildPhotoSourceDialog(activity, cropFile,false);
    }

    /**
     * show the photo source dialog for changing the head picture
     * @param activity
     * @param cropFile
     */
    public static void showCropPhotoSourceDialog(Activity activity, File cropFile) {
        buildPhotoSourceDialog(activity, cropFile,true);
    }

    /**
     * create photo source dialog
     * @param activity
     * @param cropFile
     * @param isChangeHead is click "ChangeHeadPic" change
     */
    private static void buildPhotoSourceDialog(final Activity activity, File cropFile, boolean isChangeHead) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window content is replaced. AlertDialog builds its own
        // layout when shown, and that layout would otherwise overwrite this one.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_select_photo_source);

        TextView tvTakePhoto = (TextView) window.findViewById(R.id.tv_take_photo);
        TextView tvFromAlbum = (TextView) window.findViewById(R.id.tv_select_from_album);

        dialog.setCanceledOnTouchOutside(true);

        // The take-photo entry is hidden only when the storage state string is null or empty.
        if(TextUtils.isEmpty(Environment.getExternalStorageState())){
            tvTakePhoto.setVisibility(View.GONE);
        }
        dialog.setOnCancelListener(new DialogCancelListener(dialog));
        // One listener instance serves both entries. It receives both views, the activity, the
        // dialog, the change-head flag and the crop file.
        PhotoPickDialogClickListener photoPickDialogClickListener = new PhotoPickDialogClickListener(tvTakePhoto, activity, dialog, isChangeHead, cropFile, tvFromAlbum);
        tvTakePhoto.setOnClickListener(photoPickDialogClickListener);
        tvFromAlbum.setOnClickListener(photoPickDialogClickListener);
    }

    /**
     * external sdcard is mounted or not
     * 
     * @return true if mounted
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; read-only and all other states return false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void cropImage(Activity activity, File cropFile) {
        Context applicationContext = activity.getApplicationContext();

        // The intent is built from the application context but launched from the activity, so the
        // result returns to that activity.
        Intent intent = new Intent(applicationContext, ClipImageActivity.class);
        intent.putExtra("image_path", cropFile.getPath());
        intent.putExtra("activity_start_by_live_cover", false);
        // 打开裁剪页面
        try {
            // The result arrives with request code 4400. If no activity can handle the intent, the
            // exception is only printed.
            activity.startActivityForResult(intent, 4400);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void takePhoto(final Activity activity, File cropFile) {
        // Without CAMERA permission nothing is launched and no permission is requested here, so
        // the caller has to obtain it first.
        final boolean hasCapturePermission = PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.CAMERA});
        if (!hasCapturePermission) {
            LogDelegate.error("SelectPhotoHelper", "takePhoto without permission of camera.");
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            boolean isSDCARDMounted = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState());
            // Mounted storage sends the photo to cropFile through FileUriUtils; otherwise it goes
            // to the fixed cropUri.
            Uri fileUri = isSDCARDMounted ? FileUriUtils.getUri(cropFile)
                    : cropUri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra("return-data", true);
            // The result arrives with request code 3344. A missing camera app or a
            // SecurityException is caught and only printed.
            activity.startActivityForResult(intent, 3344);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!("SM-G9500".equals(Build.MODEL))) {
            intent.setType("image/*");
        }
        try {
            // Any launch error, not only a missing gallery app, shows the cannot-open-gallery
            // toast.
            activity.startActivityForResult(intent, 3345);
        } catch (Exception e) {
            ToastUtils.showToastResId(R.string.setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT);
        }
    }
}

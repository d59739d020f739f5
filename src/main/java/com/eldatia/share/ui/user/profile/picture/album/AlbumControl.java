/*
 * Drives editing of the profile head picture. It shows the picture in the avatar view, offers
 * gallery or camera on click, handles the permission and activity results that the host activity
 * forwards, and uploads the cropped result. Data flows from tempPhotoFile through the crop step to
 * a PhotoCopyThread; its copy is shown in the slot while the cropped file itself is uploaded. The
 * items list, selectedIndex and the changed flag are shared with the helper classes of this
 * package. Worker and callback steps post their view and flag changes through handler, so they run
 * in order on the main thread.
 */
package com.eldatia.share.ui.user.profile.picture.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.stat.UploadStatTracker;
import com.eldatia.share.ui.user.loginregister.ClipImageActivity;
import com.eldatia.share.ui.user.loginregister.SelectPhotoHelper;
import com.eldatia.share.ui.user.profile.setting.InStatusProfileSettingActivity;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.ui.views.material.dialog.ButtonCallbackAdapter;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.Okio;
import sg.bigo.common.AppContextHolder;
import sg.bigo.common.FileUtils;
import sg.bigo.common.IoUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

public final class AlbumControl implements View.OnClickListener {
    static final String TAG = "AlbumControl";
    private UserInfoStruct userInfo;

    /**
     * Set to true by PhotoCopiedRunnable once a new picture is applied and read through isChanged.
     * Nothing here resets it.
     */
    boolean changed = false;
    /**
     * Deep copies of items taken at start, so saveAlbum can put back the state from before an
     * upload began.
     */
    private List<PicItem> originalItems;
    /**
     * Slot list. initData puts only the head item in it, so index 0 is the slot that the upload
     * helpers address here.
     */
    List<PicItem> items;

    public final PicItem getHeadItem() {
        return items.get(0);
    }

    /**
     * Bound to the main looper. PhotoCopyThread and the upload callbacks post through it, so view
     * and flag updates run on the main thread in the order posted.
     */
    Handler handler;

    private YYAvatar avatarView;
    InStatusProfileSettingActivity activity;

    /**
     * Written by the camera and by the gallery copy, then handed to cropping. Each new pick
     * overwrites it.
     */
    private File tempPhotoFile;
    /**
     * Slot that the next cropped picture fills. onClick sets it to 0, and onActivityResult passes
     * it to PhotoCopyThread.
     */
    int selectedIndex = 0;

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public AlbumControl(InStatusProfileSettingActivity activity, YYAvatar yyAvatar, UserInfoStruct userInfo) {
        this.activity = activity;
        this.avatarView = yyAvatar;
        this.userInfo = userInfo;
        this.items = new ArrayList();
        this.originalItems = new ArrayList();
        this.handler = new Handler(Looper.getMainLooper());
        initData();
    }

    /**
     * A non-empty local path wins over the big URL, so a newly picked picture shows before its
     * upload finishes. A null item changes nothing.
     */
    final void showHeadImage(PicItem picItem) {
        if (picItem != null) {
            if (TextUtils.isEmpty(picItem.getLocalPath())) {
                avatarView.setImageUrl(picItem.getBigUrl());
            } else {
                avatarView.setImageUrl(picItem.getLocalPath());
            }
        }
    }

    private void initData() {
        // createPicItems builds several slots, but only the head item at index 0 is kept in items
        // and shown.
        List<PicItem> data = AlbumItemBuilder.createPicItems(userInfo);
        items.add(data.get(0));
        showHeadImage(data.get(0));
        avatarView.setOnClickListener(this);
        activity.findViewById(R.id.ll_select_photo_describe).setOnClickListener(this);
        // originalItems must be filled after items and in the same order, since saveAlbum pairs
        // them by index.
        for (PicItem item : items) {
            PicItem copyItem = new PicItem(item);
            originalItems.add(copyItem);
        }
        // tempPhotoFile lives on external storage when that is mounted, otherwise in the app's
        // files directory.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
                    ".temp_photo");
        } else {
            tempPhotoFile = new File(activity.getFilesDir(),
                    ".temp_photo");
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the head slot is offered, and the choice dialog is withheld while that slot is
        // uploading.
        selectedIndex = 0;
        if (!items.get(0).isUploading()) {
            MDDialog.newBuilder().listStyle().items(R.array.album_add).cancelable(true).callback(
                    new AlbumChoiceListener(this)).build().showWithActivity(activity);
        }
    }

    /**
     * Without mounted external storage, a toast is shown instead of opening the gallery.
     */
    final void pickFromGallery() {
        if (SelectPhotoHelper.isExternalStorageMounted()) {
            SelectPhotoHelper.pickFromGallery(activity);
        } else {
            ToastUtils.showToastWithDuration(activity.getString(R.string.no_sdcard_to_take_photo),
                    Toast.LENGTH_SHORT);
        }
    }

    final void takePhoto() {
        SelectPhotoHelper.takePhoto(activity, tempPhotoFile);
    }

    public final boolean hasFailedItem() {
        boolean failed = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isFailed()) {
                failed = true;
                break;
            }
        }
        return failed;
    }

    public final boolean hasUploadingItem() {
        boolean uploading =  false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isUploading()) {
                uploading = true;
                break;
            }
        }
        return uploading;
    }

    /**
     * The host activity must forward its permission results here. Codes 1 and 2 are the storage
     * and camera requests made by AlbumChoiceListener.
     */
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {

        // 1: storage permission request, 2: camera permission request
        if (requestCode == 104 || requestCode == 1 || requestCode == 2) {

            // A permanent denial shows a dialog that leads to the app settings and returns. Any
            // other outcome falls through to the grant check below.
            switch (requestCode) {
                case 1:
                    if (isPermanentlyDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions,
                            grantResults)) {
                        showPermissionDialog(activity,
                                activity.getString(R.string.str_allow_access_storage_title),
                                AppContextHolder.getContext().getString(R.string.str_allow_access_storage_guide),
                                new StoragePermissionListener(this));
                        return;
                    }
                    break;
                case 2:
                    if (isPermanentlyDenied(Manifest.permission.CAMERA, permissions, grantResults)) {
                        showPermissionDialog(activity,
                                activity.getString(R.string.str_allow_access_camera_title),
                                activity.getString(R.string.str_allow_access_camera_guide),
                                new CameraPermissionListener(this));
                        return;
                    }
                    break;
            }

            // Every result must be granted. A single denial logs the arrays and stops, so the
            // chosen action is not resumed.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    LogDelegate.error(TAG, "permission not granted:" + Arrays.toString(permissions)
                            + "->" + Arrays.toString(grantResults));
                    return;
                }
            }

            // Resumes the action the user picked before the permission prompt appeared.
            switch (requestCode) {
                case 1:
                    pickFromGallery();
                    break;
                case 2:
                    takePhoto();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only when the permission appears in the results as denied and the system would
     * no longer show a rationale for it. Example: permissions {CAMERA}, grantResults {-1} and a
     * rationale of false give granted false, so the result is true. If the permission is absent
     * from the array, granted stays true and the result is false.
     */
    private boolean isPermanentlyDenied(String permission,
                                        String[] permissions, int[] grantResults) {
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.equals(permissions[i], permission)) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                break;
            }
        }
        return (granted
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                ? false : true;
    }

    private static void showPermissionDialog(Activity activity,
                                             String titleText, String messageText,
                                             MDDialog.MDDialogListener listener) {
        MDDialog.newBuilder().title(titleText).content(messageText)
                .positiveText(R.string.str_video_record_allow_video_access_confirm)
                .negativeText(R.string.cancel).callback(listener).build().showWithActivity((FragmentActivity) activity);
    }

    /**
     * The host activity must forward its results here. A non-OK result shows an alert for the two
     * clip failures that ClipImageActivity reports and is otherwise ignored. An OK result is
     * routed by request code.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            switch (resultCode) {
                case ClipImageActivity.SELECT_IMAGE_FILE_CORRUPT:
                    activity.showCommonAlert(R.string.info, R.string.error_set_head_ico_failed,
                            new ButtonCallbackAdapter());
                    return;
                case ClipImageActivity.CLIP_IMAGE_FAILED:
                    activity.showCommonAlert(R.string.info, R.string.error_clip_head_ico_failed,
                            new ButtonCallbackAdapter());
                    return;
                default:
                    return;
            }
        }
        switch (requestCode) {
            // The camera and gallery paths both end in cropImage on tempPhotoFile, the same file
            // takePhoto hands to the camera.
            case 3344:
                // photo taken with the camera
                SelectPhotoHelper.cropImage(activity, tempPhotoFile);
                return;
            case 3345:
                // image picked from the gallery
                if (intent != null) {
                    // The picked content is copied into tempPhotoFile because cropImage takes a
                    // File. A failed copy is logged and cropping is skipped, and the stream is
                    // closed either way.
                    InputStream inputStream = null;
                    try {
                        inputStream = activity.getContentResolver().openInputStream(intent.getData());
                        FileUtils.writeSourceToFile(Okio.source(inputStream), tempPhotoFile);
                    } catch (Exception e) {
                        LogDelegate.error(TAG, "failed to copy image");
                        return;
                    } finally {
                        IoUtils.closeQuietly(inputStream);
                    }
                    SelectPhotoHelper.cropImage(activity, tempPhotoFile);
                    return;
                }
                return;
            case 4400:
                // cropped image
                if (intent != null) {
                    String filePath = intent.getStringExtra("image_path");
                    // The copy runs on a PhotoCopyThread so the file I/O stays off the main
                    // thread. The picture goes to the slot at selectedIndex, which onClick sets to
                    // 0.
                    int index = selectedIndex;
                    File file = new File(filePath);
                    if (index != -1) {
                        new PhotoCopyThread(this, file, index).start();
                    }
                } else {
                    ToastUtils.showToastResId(R.string.crop_avatar_failure,
                            Toast.LENGTH_SHORT);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Can run on any thread. Stat tracking stops here, while the item flags and views are updated
     * by a runnable posted to the main handler.
     */
    void onUploadFail(int errCode, String filePath, int index) {
        LogDelegate.error(TAG, "onUploadFail() errorCode = " + errCode);
        UploadStatTracker.stop(filePath);
        handler.post(new UploadFailureRunnable(this, index));
    }

    /**
     * Each slot that is still uploading or has failed is replaced by its snapshot at the same
     * index. Because the PicItem copy constructor copies only URLs, the restored item has neither
     * flag set. The snapshot object itself is placed into items, not a new copy of it.
     */
    public final void saveAlbum() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isUploading() || items.get(i).isFailed()) {
                items.set(i, originalItems.get(i));
            }
        }
    }

    public final boolean isChanged() {
        return changed;
    }

    /**
     * Copies fileFrom to fileTo in 4096-byte chunks, deleting any existing target first and
     * syncing the output to disk before closing. Null arguments return false.
     */
    static boolean copyFile(File fileFrom, File fileTo) {
        if (fileFrom == null || fileTo == null) {
            return false;
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        boolean success = false;
        try {
            in = new FileInputStream(fileFrom);
            if (fileTo.exists()) {
                fileTo.delete();
            }
            out = new FileOutputStream(fileTo);
            byte[] bt = new byte[4096];
            while (true) {
                int read = in.read(bt);
                if (read < 0) {
                    break;
                }
                out.write(bt, 0, read);
            }
            // success is set before the flush, sync and close, so an IOException there is
            // swallowed and true is still returned. An IOException while opening or copying gives
            // false, and any other throwable is rethrown after that cleanup.
            success = true;
            if (out != null) {
                try {
                    out.flush();
                    out.getFD().sync();
                    in.close();
                    out.close();
                } catch (IOException e) {
                }
            }
        } catch (IOException e2) {
            if (out != null) {
                try {
                    out.flush();
                    out.getFD().sync();
                    in.close();
                    out.close();
                } catch (IOException e3) {
                }
            }
        } catch (Throwable th) {
            if (out != null) {
                try {
                    out.flush();
                    out.getFD().sync();
                    in.close();
                    out.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
        return success;
    }

    public final void showUploadFailed() {
        activity.findViewById(R.id.album_upload_failed).setVisibility(View.VISIBLE);
    }

    public final void hideUploadFailed() {
        activity.findViewById(R.id.album_upload_failed).setVisibility(View.GONE);
    }

    public final void showUploading() {
        activity.findViewById(R.id.album_uploading_progress).setVisibility(View.VISIBLE);
    }

    public final void hideUploading() {
        activity.findViewById(R.id.album_uploading_progress).setVisibility(View.GONE);
    }

    public final void showUploadSuccess() {
        View view = activity.findViewById(R.id.album_upload_success);
        view.setVisibility(View.VISIBLE);
        // HideViewRunnable hides the success view again 1000 ms later, on the main handler.
        handler.postDelayed(new HideViewRunnable(this, view), 1000);
    }
}

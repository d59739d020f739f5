/*
 * Receives the storage permission result that ShareHelper.checkStoragePermission asked for on
 * behalf of one share entry. If the permission is granted, it runs onTargetSelected again with
 * that entry. If it is denied, it shows a guide dialog whose positive button opens the app's
 * settings page through SettingsDialogListener.
 */
package com.eldatia.share.share.sharepanel;

import android.Manifest;
import android.text.TextUtils;

import com.eldatia.share.R;
import com.eldatia.share.share.entry.ShareTarget;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class StoragePermissionCallback implements AppBaseActivity.PermissionCallback {


    private final ShareHelper   helper;
    private final ShareTarget    entry;

    StoragePermissionCallback(ShareHelper shareHelper, ShareTarget shareEntry) {
        helper  = shareHelper;
        entry   = shareEntry;
    }

    @Override
    public final void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        final ShareHelper   thisHelper = helper;
        final ShareTarget    thisEntry  = entry;

        // Results for any other request code are ignored; 100 is the code checkStoragePermission
        // uses.
        if (100 != requestCode) {
            return;
        }
        // Bounded by the length of both arrays, so a shorter grantResults array cannot cause an
        // index error.
        for (int i = 0; i < permissions.length && i < grantResults.length; ++i) {
            if (!TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[i])) {
                continue;
            }
            // 0 is Android's PERMISSION_GRANTED value.
            if (0 == grantResults[i]) {
                thisHelper.onTargetSelected(thisEntry);
            } else {
                MDDialog.newBuilder().normalStyle()
                        .title(R.string.str_allow_access_storage_title)
                        .content(R.string.str_allow_access_storage_guide)
                        .cancelable(true)
                        .showButtons()
                        .positiveText(R.string.str_video_record_allow_video_access_confirm)
                        .negativeText(R.string.cancel)
                        .callback(new SettingsDialogListener(thisHelper))
                        .build()
                        .showWithActivity(thisHelper.activity);
            }
        }
    }
}

/*
 * Listener for a material dialog. Its confirm button dismisses the dialog and then closes the
 * presenter's activity, and its cancel button does nothing.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import android.content.Intent;

import com.eldatia.share.ui.views.material.dialog.MDDialog;

import sg.bigo.common.BroadcastUtils;

final class DeleteDialogCallback implements MDDialog.MDDialogListener {

    final DetailPresenterImp presenter;
    final long videoId;

    DeleteDialogCallback(final DetailPresenterImp presenter) {
        this.presenter = presenter;
         this.videoId = 0;
    }

    @Override
    public void onPositive(final MDDialog mdDialog) {
        mdDialog.dismiss();
        // Finish is skipped when the activity is already finishing or finished, so a late confirm
        // does not repeat the call.
        if (!presenter.activity.isFinishedOrFinishing()) {
            presenter.activity.finish();
        }

        if (videoId != 0L) {
            Intent intent = new Intent("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED");
            intent.setPackage("com.eldatia.share");
            intent.putExtra("key_video_id", videoId);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    @Override
    public void onNegative(final MDDialog mdDialog) {
    }
}

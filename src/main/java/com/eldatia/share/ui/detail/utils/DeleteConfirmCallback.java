/*
 * Dialog listener for the confirmation built in VideoDetailDeleter.confirmDelete. The positive
 * button dismisses the dialog and hands the stored video id to VideoDetailDeleter.deleteVideo,
 * while the negative button only dismisses it.
 */
package com.eldatia.share.ui.detail.utils;

import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class DeleteConfirmCallback implements MDDialog.MDDialogListener {
    final AppBaseActivity activity;
    final long videoId;
    final long[] likeIds;
    final int sourceType;
    final long extra;

    /**
     * This is the only constructor, and it fixes like ids to null and source type and extra to
     * zero, so deleteVideo always gets those defaults from this path.
     */
    DeleteConfirmCallback(AppBaseActivity appBaseActivity, long videoId) {
        this.activity = appBaseActivity;
        this.videoId = videoId;
        this.likeIds = null;
        this.sourceType = 0;
        this.extra = 0;
    }

    @Override
    public final void onPositive(MDDialog mDDialog) {
        mDDialog.dismiss();
        VideoDetailDeleter.deleteVideo(this.activity, this.videoId, this.likeIds, this.sourceType, this.extra);
    }

    @Override
    public final void onNegative(MDDialog mDDialog) {
        mDDialog.dismiss();
    }
}

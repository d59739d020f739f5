/*
 * Progress callback for the delete request sent by VideoDetailDeleter.deleteVideo. onStart runs
 * the activity's network check. onProgress ignores the progress value, announces the deletion
 * inside the app by a broadcast carrying the video id, then shows a success toast.
 */
package com.eldatia.share.ui.detail.utils;

import android.content.Intent;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.callback.ProgressCallback;
import com.eldatia.share.ui.AppBaseActivity;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ToastUtils;

final class DeleteVideoCallback implements ProgressCallback {
    final AppBaseActivity activity;
    final long videoId;

    DeleteVideoCallback(long videoId, AppBaseActivity appBaseActivity) {
        this.videoId = videoId;
        this.activity = appBaseActivity;
    }

    @Override
    public final void onProgress(long progress) {
        long videoId = this.videoId;
        Intent intent = new Intent("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED");
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage("com.eldatia.share");
        intent.putExtra("key_video_id", videoId);
        AppContextHolder.getContext().sendBroadcast(intent);
        ToastUtils.showToastResId(R.string.v_del_video_suc, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onStart() {
        this.activity.checkNetworkStatOrToast();
    }
}

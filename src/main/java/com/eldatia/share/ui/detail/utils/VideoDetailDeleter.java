/*
 * Entry points for deleting a video from its detail page. confirmDelete shows a cancelable
 * confirmation dialog whose positive button calls deleteVideo through DeleteConfirmCallback.
 * deleteVideo sends the request through VideoPostPuller with a DeleteVideoCallback that broadcasts
 * the deletion and shows a toast.
 */
package com.eldatia.share.ui.detail.utils;

import com.eldatia.share.R;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.ChatUiHelper;

public final class VideoDetailDeleter {
    /**
     * The dialog is only shown while the activity exists and is not finishing.
     */
    public static void confirmDelete(AppBaseActivity appBaseActivity, long videoId) {
        if (appBaseActivity != null && !appBaseActivity.isFinishedOrFinishing()) {
            MDDialog.newBuilder().title(R.string.delete_tips).normalStyle().cancelable(true).positiveText(R.string.v_del_video_confirm).negativeText(R.string.cancel).callback(new DeleteConfirmCallback(appBaseActivity, videoId)).build().showWithActivity(appBaseActivity);
        }
    }

    /**
     * Does nothing for a null or finishing activity or a video id of 0. The same video id is
     * passed twice to deleteVideoObj.
     */
    public static void deleteVideo(AppBaseActivity appBaseActivity, long videoId, long[] likeIds, int sourceType, long extra) {
        if (appBaseActivity != null && !appBaseActivity.isFinishedOrFinishing() && videoId != 0 && ChatUiHelper.isNetworkUnavailable()) {
            VideoPostPuller.deleteVideoObj((byte) 0, videoId, videoId, likeIds, sourceType, extra, new DeleteVideoCallback(videoId, appBaseActivity));
        }
    }
}

/*
 * Reacts to status events from the image viewer. Event 7 closes the hosting activity, and the
 * overlay is hidden in full screen and shown again when leaving it.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.app.Activity;

import com.eldatia.share.viewer.listener.OnPreviewStatusListener;

final class PreviewStatusListener implements OnPreviewStatusListener {
    private final PictureInfoViewHolder owner;

    PreviewStatusListener(PictureInfoViewHolder pictureInfoViewHolder) {
        owner = pictureInfoViewHolder;
    }

    @Override
    public void onPreviewStatus(int event) {
        // The viewer's context is cast to an Activity, so this relies on the viewer being hosted
        // directly in one.
        if (event == 7) {
            ((Activity) owner.scaleImageView.getContext()).finish();
            // 去掉退出时的动画
            ((Activity) owner.scaleImageView.getContext()).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        // The overlay is hidden in full screen and shown again when it ends.
        if (isFullscreen) {
            owner.hideSubRoot();
        } else {
            owner.showSubRoot();
        }
    }
}

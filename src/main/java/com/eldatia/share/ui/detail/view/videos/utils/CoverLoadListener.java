/*
 * Play listener that shows a fixed placeholder image through its cover loader when playback
 * starts. The loader's pendingLoads counter is shared by all of that loader's listeners, so only
 * the start that moves it from 0 to 1 shows the image.
 */
package com.eldatia.share.ui.detail.view.videos.utils;

import android.widget.ImageView;

import com.eldatia.share.R;
import com.eldatia.share.sdkvideoplayer.VideoPlayer;

final class CoverLoadListener implements VideoPlayer.PlayListener {

    final VideoCoverLoader loader;
    final ImageView view;
    final int placeholderRes;

    CoverLoadListener(final VideoCoverLoader loader, final ImageView view) {
        this.loader = loader;
        this.view = view;
        placeholderRes = R.drawable.icon_detail_whats_sel;
    }

    @Override
    public void onPlayStart() {
        loader.pendingLoads++;
        if (loader.pendingLoads == 1) {
            loader.show(view, placeholderRes);
        }
    }

    @Override
    public void onPauseChanged(final boolean isPause) {

    }

    @Override
    public void onPlayStop() {

    }

}

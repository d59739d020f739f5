/*
 * Hint animation controller that adds a cover listener to a player, so the placeholder appears
 * when playback starts. pendingLoads counts the starts seen by its listeners.
 */
package com.eldatia.share.ui.detail.view.videos.utils;

import android.widget.ImageView;

import com.eldatia.share.sdkvideoplayer.VideoPlayer;
import com.eldatia.share.ui.detail.utils.HintAnimationController;

public final class VideoCoverLoader extends HintAnimationController {

    int pendingLoads;

    public void loadCover(final VideoPlayer player, final ImageView imageView) {
        // A null view or player leaves the player untouched.
        if (imageView == null || player == null) {
            return;
        }
        player.addPlayListener(new CoverLoadListener(this, imageView));
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    protected long getDelay() {
        return 0;
    }
}

/*
 * Fresco controller listener that ties a MusicCoverView's dot to the cover image: only
 * onFinalImageSet acts, so intermediate images and failed loads leave the dot as it is. It shares
 * dotView and viewShow with its MusicCoverView and reads them at the moment the final image lands.
 */
package com.eldatia.share.ui.views;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.View;

final class MusicCoverControllerListener extends com.facebook.drawee.controller.BaseControllerListener {
    final MusicCoverView view;

    MusicCoverControllerListener(MusicCoverView musicCoverView) {
        view = musicCoverView;
    }

    /**
     * A null imageInfo hides the dot if dotView exists. Otherwise the dot follows viewShow, reading it
     * through getDotView.
     */
    public final void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        if (((com.facebook.imagepipeline.image.ImageInfo) imageInfo) == null) {
            if (view.dotView != null) {
                view.dotView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        view.getDotView().setVisibility(view.viewShow ? View.VISIBLE : View.GONE);
    }

    public final void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
    }

    public final void onFailure(String id, Throwable throwable) {
    }
}

/*
 * Fresco controller listener for YYImageView that logs intermediate and failed loads. Once the
 * final image is set, it resizes the view to the image when autoPreviewSize is on.
 */
package com.eldatia.share.ui.views;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import sg.bigo.log.LogDelegate;

final class YYImageControllerListener extends BaseControllerListener {
    private final YYImageView imageView;

    YYImageControllerListener(YYImageView yyImageView) {
        this.imageView=yyImageView;
    }

    @Override
    public final void onIntermediateImageSet(String id, @Nullable Object thumbnailInfo) {
        LogDelegate.debug("YYImageView", "onIntermediateImageSet");
    }

    @Override
    public final void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
        // Image info arrives untyped from the controller, and a null value skips all work.
        ImageInfo info = (ImageInfo) imageInfo;
        if (info != null) {
            if (info != null && imageView.autoPreviewSize) {
                // The view's size is taken from the loaded image's info, so it follows the image
                // only after the final image arrives.
                YYImageView.updateViewSize(imageView, imageView, info);
            }
            if (imageView.thumbListener != null) {
                YYImageView.ThumbListener listener = imageView.thumbListener;
            }
        }
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        // Only the error is logged; the view is left as it was.
        LogDelegate.error("YYImageView", "onFailure " + throwable);
        if (imageView.thumbListener != null) {
            YYImageView.ThumbListener listener = imageView.thumbListener;
        }
    }
}

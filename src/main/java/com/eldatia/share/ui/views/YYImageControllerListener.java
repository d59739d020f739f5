package com.eldatia.share.ui.views;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.v;
import com.facebook.imagepipeline.u.u;

import sg.bigo.log.LogDelegate;

final class YYImageControllerListener extends  v {
    private final YYImageView imageView;

    YYImageControllerListener(YYImageView yyImageView) {
        this.imageView=yyImageView;
    }

    @Override
    public final void y(String s, @Nullable Object thumbnailInfo) {
        LogDelegate.debug("YYImageView", "onIntermediateImageSet");
    }

    /**
     * Called when the final image is set; imageInfo may be null, and is cast to the pipeline image
     * info type.
     */
    @Override
    public final void z(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
        u info = (u) imageInfo;
        if (info != null) {
            // When autoPreviewSize is on, the view is resized to fit the loaded image.
            if (info != null && imageView.autoPreviewSize) {
                YYImageView.updateViewSize(imageView, imageView, info);
            }
            // The listener is only read into a local and not called, so neither success nor
            // failure reaches it.
            if (imageView.thumbListener != null) {
                YYImageView.ThumbListener listener = imageView.thumbListener;
            }
        }
    }

    @Override
    public final void y(String id, Throwable throwable) {
        LogDelegate.error("YYImageView", "onFailure " + throwable);
        if (imageView.thumbListener != null) {
            YYImageView.ThumbListener listener = imageView.thumbListener;
        }
    }
}

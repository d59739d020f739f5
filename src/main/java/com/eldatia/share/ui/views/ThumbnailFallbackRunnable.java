/*
 * Main-thread retry for ThumbnailFallbackListener. It builds a new Fresco controller for the same
 * url, passing the view's old controller for reuse, and sets it on the view.
 */
package com.eldatia.share.ui.views;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import sg.bigo.log.LogDelegate;

final class ThumbnailFallbackRunnable implements Runnable {
    private final ThumbnailFallbackListener listener;

    ThumbnailFallbackRunnable(ThumbnailFallbackListener listener) {
        this.listener = listener;
    }

    @Override
   public final void run() {
        // Checks the tag again because the view may have been rebound between the post and this
        // run.
        if (!TextUtils.isEmpty((String) listener.imageView.getTag()) && TextUtils.equals((String) listener.imageView.getTag(), listener.url)) {
            LogDelegate.debug("YYImageView", "load target url failed, now use thumbnail instead");
            ImageRequest request = ImageRequest.fromUri(Uri.parse(listener.url));
            AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request).setOldController(listener.imageView.getController()).build();
            listener.imageView.setController(controller);
        }
    }
}

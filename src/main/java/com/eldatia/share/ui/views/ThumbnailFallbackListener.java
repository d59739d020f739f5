/*
 * Image load listener that retries the same url when a load fails but the image is already cached.
 * The retry is posted to the main thread as a ThumbnailFallbackRunnable.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.eldatia.share.fresco.FrescoBootstrap;
import com.eldatia.share.ui.AppBaseActivity;

final class ThumbnailFallbackListener extends BaseControllerListener {
    final YYImageView imageView;

    final String url;

    ThumbnailFallbackListener(YYImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        Context context = imageView.getContext();
        // Retries only for a visible view whose context is an AppBaseActivity that is not
        // finishing.
        if (context != null && (context instanceof AppBaseActivity) && !((AppBaseActivity) context).isFinishedOrFinishing() && imageView.getVisibility() == View.VISIBLE) {
            String tag = (String) imageView.getTag();
            // The view's tag must still equal this url, so a view rebound to another image is left
            // alone.
            if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, url)) {
                ImageRequest request = ImageRequest.fromUri(Uri.parse(url));
                DataSource<Boolean> isInCacheSource = FrescoBootstrap.getPipelineFactory().isInDiskCache(request);
                // The disk-cache check reads the data source's current result without waiting, so
                // a null or unfinished result counts as not cached.
                if (FrescoBootstrap.getPipelineFactory().isInBitmapMemoryCache(request) || (isInCacheSource != null && Boolean.TRUE.equals(isInCacheSource.getResult()))) {
                    new Handler(Looper.getMainLooper()).post(new ThumbnailFallbackRunnable(this));
                }
            }
        }
    }
}

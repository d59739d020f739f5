/*
 * Fresco performance listener that turns each successful image load into a render-complete mark.
 * It posts a MarkRenderedTask with the URL and final load time to the shared background handler.
 * There the URL is matched against covers registered through ImageRenderStats.markCoverStart.
 */
package com.eldatia.share.proto.networkclient.http;

import android.text.TextUtils;

import com.eldatia.share.utils.HandlerThreads;

final class ImageRenderListener implements com.facebook.drawee.backends.pipeline.info.ImagePerfDataListener {
    final ImageRenderStats stats;

    ImageRenderListener(ImageRenderStats renderStats) {
        this.stats = renderStats;
    }

    @Override
    public final void onImageLoadStatusUpdated(com.facebook.drawee.backends.pipeline.info.ImagePerfData imgRenderInfo, int imageLoadStatus) {
        // Only successful loads with a non-empty URL are counted.
        String url = imgRenderInfo == null || imgRenderInfo.getImageRequest() == null ? null
                : imgRenderInfo.getImageRequest().getSourceUri().toString();
        if (!TextUtils.isEmpty(url) && imageLoadStatus == com.facebook.drawee.backends.pipeline.info.ImageLoadStatus.SUCCESS) {
            long cost = imgRenderInfo.getFinalImageLoadTimeMs();
            // Matches both http and https URLs. Other schemes, such as local files or resources,
            // are skipped.
            if (url.startsWith("http")) {
                // Posted so that urlIds is touched only on the handler thread, in the same place
                // as the start and failure tasks.
                HandlerThreads.getOtherHandler().post(new MarkRenderedTask(this.stats, url, cost));
            }
        }
    }

    @Override
    public final void onImageVisibilityUpdated(com.facebook.drawee.backends.pipeline.info.ImagePerfData imagePerfData, int visibilityState) {
    }
}

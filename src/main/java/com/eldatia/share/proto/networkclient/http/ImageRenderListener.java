package com.eldatia.share.proto.networkclient.http;

import android.text.TextUtils;

import com.eldatia.share.utils.HandlerThreads;

final class ImageRenderListener implements com.facebook.drawee.backends.pipeline.y.z.w {
    final ImageRenderStats stats;

    ImageRenderListener(ImageRenderStats renderStats) {
        this.stats = renderStats;
    }

    @Override // com.facebook.drawee.backends.pipeline.y.z.w
    public final void z(com.facebook.drawee.backends.pipeline.y.z.y imgRenderInfo) {
        // Only results where y() is 0 and the URL is non-empty are counted.
        if (imgRenderInfo != null && !TextUtils.isEmpty(imgRenderInfo.z()) && imgRenderInfo.y() == 0) {
            String url = imgRenderInfo.z();
            long cost = imgRenderInfo.x();
            // Only network URLs are tracked; local or resource URIs are skipped.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                HandlerThreads.getOtherHandler().post(new MarkRenderedTask(this.stats, url, cost));
            }
        }
    }
}

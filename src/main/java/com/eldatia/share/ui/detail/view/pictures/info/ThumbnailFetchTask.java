/*
 * Finds the on-disk cache size of the cover image the controller would load for an item. The debug
 * panel runs it on an IO task, and the result goes to DebugInfoCallback.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.text.TextUtils;

import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.proto.model.VideoSimpleItem;

import java.util.concurrent.Callable;

final class ThumbnailFetchTask implements Callable<Long> {

    private final DebugInfoPlane owner;
    private final VideoSimpleItem item;

    ThumbnailFetchTask(DebugInfoPlane debugInfoPlane, VideoSimpleItem videoSimpleItem) {
        owner = debugInfoPlane;
        item = videoSimpleItem;
    }

    @Override
    public Long call() throws Exception {
        String url;
        // Uses the same URL rule as loadCover, so the size belongs to the image that is displayed.
        if (!FrescoHelper.isInMemoryCache(item.cover_url) && !TextUtils.isEmpty(item.resizeCoverUrl)) {
            url = item.resizeCoverUrl;
        } else {
            url = item.cover_url;
        }
        return FrescoHelper.getDiskCacheSize(url);
    }
}

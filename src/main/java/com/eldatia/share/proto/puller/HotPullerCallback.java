/*
 * Applies a popular-feed reply to the HotPuller that sent it. It first sets hasMore from the
 * page-end byte. A non-empty list turns on hot preloading, drops repeated ids, records the
 * filtered count in the throttle, appends the items and reports success. An empty list reports
 * success with a count of 0. An error marks the throttle as failed and clears hasMore before
 * reporting failure.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.VideoSimpleCallback;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.home.HotPreLoadManager;

import java.util.List;
import java.util.Map;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

final class HotPullerCallback implements VideoSimpleCallback {
    final HotPuller puller;
    final VideoPuller.VideoPullListener listener;
    final boolean reload;

    HotPullerCallback(HotPuller hotPuller, VideoPuller.VideoPullListener videoPullListener, boolean reload) {
        this.puller = hotPuller;
        this.listener = videoPullListener;
        this.reload = reload;
    }

    @Override
    public final void onVideoSimpleLoaded(byte isPageEnd, List<VideoSimpleItem> videoList, Map<String, String> otherParams) {
        LogDelegate.warn("HotPuller", "onGetVideoPostRecomSucceed size:" + videoList.size());
        // Only 0 means more pages; any other byte ends paging. It is set even when the list is
        // empty.
        puller.hasMore = isPageEnd == 0;
        if (CollectionUtils.isCollectionEmpty(videoList)) {
            this.puller.finishPull(this.listener, this.reload, 0);
            this.puller.pagination.markLoadSuccess(0);
        } else {
            // Preloading is switched on only by a non-empty reply and is never switched off here.
            HotPreLoadManager.preloadEnabled = true;
            // Filtering runs before the size is read, so the throttle, the log and finishPull all
            // see the filtered count.
            this.puller.filterDuplicates(this.reload, videoList);
            this.puller.pagination.markLoadSuccess(videoList.size());
            LogDelegate.info("HotPuller", "size from server: " + videoList.size());
            this.puller.loadItems(videoList, this.reload);
            this.puller.finishPull(this.listener, this.reload, videoList.size());
        }
    }

    @Override
    public final void onError(int errorCode) {
        LogDelegate.warn("HotPuller", "onGetVideoPostRecomFailed error:" + errorCode);
        this.puller.pagination.markLoadFail();
        this.puller.hasMore = false;
        this.puller.failPull(this.listener, errorCode, this.reload);
    }
}

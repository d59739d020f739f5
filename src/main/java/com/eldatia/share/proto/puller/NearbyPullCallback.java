/*
 * Handles the reply to a nearby request. An empty list finishes the pull with 0 and reports a
 * zero-size success to the throttle, leaving lastId unchanged. Otherwise the server's lastPostId
 * becomes the next cursor, duplicates are removed, the throttle learns the filtered size, and the
 * page is loaded and finished. Errors mark a throttle failure before failPull is called.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.VideoDistanceCallback;
import com.eldatia.share.proto.model.VideoDistanceItem;

import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

final class NearbyPullCallback implements VideoDistanceCallback {
    final NearbyVideoPuller owner;
    final VideoPuller.VideoPullListener callback;
    final boolean isRefresh;

    NearbyPullCallback(NearbyVideoPuller nearbyVideoPuller, VideoPuller.VideoPullListener videoPullListener, boolean isRefresh) {
        this.owner = nearbyVideoPuller;
        this.callback = videoPullListener;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onVideoDistanceLoaded(long lastPostId, List<VideoDistanceItem> list) {
        LogDelegate.info(NearbyVideoPuller.TAG, "onGetVideoPostNearBySucceed size:" + list.size());
        if (CollectionUtils.isCollectionEmpty(list)) {
            this.owner.finishPull(this.callback, this.isRefresh, 0);
            this.owner.throttle.markLoadSuccess(0);
        } else {
            // The cursor comes from the server reply, not from the last item, so it advances even
            // if filtering empties the list.
            this.owner.lastId = lastPostId;
            this.owner.filterDuplicates(this.isRefresh, list);
            this.owner.throttle.markLoadSuccess(list.size());
            this.owner.loadItems(list, this.isRefresh);
            this.owner.finishPull(this.callback, this.isRefresh, list.size());
        }
    }

    @Override
    public final void onError(int errorCode) {
        LogDelegate.warn(NearbyVideoPuller.TAG, "onGetVideoPostNearByFailed error:" + errorCode);
        this.owner.throttle.markLoadFail();
        this.owner.failPull(this.callback, errorCode, this.isRefresh);
    }
}

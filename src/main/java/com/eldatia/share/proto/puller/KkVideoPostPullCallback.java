/*
 * Handles the reply to a KkVideoPostPuller batch request. It drops posts already seen, moves the
 * owner's lastPostId to the last remaining post, loads the page, and finishes the pull with the
 * filtered size; errors call failPull with the reply's code. Unlike the paging callback, an empty
 * reply still goes through filtering and loadItems and then finishes with count 0.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.VideoPostCallback;
import com.eldatia.share.proto.VideoPost;

import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

final class KkVideoPostPullCallback implements VideoPostCallback {
    final KkVideoPostPuller owner;
    final boolean isRefresh;
    final VideoPuller.VideoPullListener callback;

    KkVideoPostPullCallback(KkVideoPostPuller kkVideoPostPuller, boolean isRefresh, VideoPuller.VideoPullListener videoPullListener) {
        this.owner = kkVideoPostPuller;
        this.isRefresh = isRefresh;
        this.callback = videoPullListener;
    }

    @Override
    public final void onVideoPostsLoaded(byte index, List<VideoPost> list) {
        LogDelegate.debug(KkVideoPostPuller.TAG, "onKKBatchGetVideoPostSucceed " + list.size());
        this.owner.filterDuplicates(this.isRefresh, list);
        if (!CollectionUtils.isCollectionEmpty(list)) {
            // Not updated when the list is empty, so the next request reuses the same cursor.
            this.owner.lastPostId = list.get(list.size() - 1).post_id;
        }
        this.owner.loadItems(list, this.isRefresh);
        this.owner.finishPull(this.callback, this.isRefresh, list.size());
    }

    @Override
    public final void onError(int errorCode) {
        LogDelegate.debug(KkVideoPostPuller.TAG, "onKKBatchGetVideoPostFailed " + errorCode);
        this.owner.failPull(this.callback, errorCode, this.isRefresh);
    }
}

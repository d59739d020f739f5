/*
 * Handles the reply to one paged batch request. An empty page only finishes the pull with count 0.
 * A non-empty page is filtered for duplicates, advances the owner's lastPostId cursor to the last
 * remaining post, is loaded into the feed, and finishes the pull with the filtered size. Errors go
 * to failPull with the reply's code, and isRefresh, the reload flag from the request, is passed
 * through each step.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.callback.VideoPostCallback;
import com.eldatia.share.proto.VideoPost;

import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

final class KkVideoPostPagingCallback implements VideoPostCallback {
    final KkVideoPostPagingPuller owner;
    final VideoPuller.VideoPullListener callback;
    final boolean isRefresh;

    KkVideoPostPagingCallback(KkVideoPostPagingPuller kkVideoPostPagingPuller, VideoPuller.VideoPullListener videoPullListener, boolean isRefresh) {
        this.owner = kkVideoPostPagingPuller;
        this.callback = videoPullListener;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onVideoPostsLoaded(byte index, List<VideoPost> list) {
        LogDelegate.debug(KkVideoPostPagingPuller.TAG, "onKKBatchGetVideoPostSucceed " + list.size());
        if (CollectionUtils.isCollectionEmpty(list)) {
            this.owner.finishPull(this.callback, this.isRefresh, 0);
            return;
        }
        this.owner.filterDuplicates(this.isRefresh, list);
        if (!CollectionUtils.isCollectionEmpty(list)) {
            // This is the cursor for the next request, and it stays unchanged if filtering removed
            // every post.
            this.owner.lastPostId = list.get(list.size() - 1).post_id;
        }
        this.owner.loadItems(list, this.isRefresh);
        this.owner.finishPull(this.callback, this.isRefresh, list.size());
    }

    @Override
    public final void onError(int errorCode) {
        LogDelegate.debug(KkVideoPostPagingPuller.TAG, "onKKBatchGetVideoPostFailed " + errorCode);
        this.owner.failPull(this.callback, errorCode, this.isRefresh);
    }
}

/*
 * Progress callback for an unlike request. onStart broadcasts a pending state with like id -1.
 * onProgress marks the post not liked in the cache and broadcasts like id 0.
 */
package com.eldatia.share.ui.detail.utils;

import com.eldatia.share.cache.UserVideoLikedCache;
import com.eldatia.share.proto.callback.ProgressCallback;
import com.eldatia.share.proto.model.VideoSimpleItem;

final class UnlikeCallback implements ProgressCallback {
    final VideoActionController controller;
    final VideoSimpleItem item;

    UnlikeCallback(VideoActionController videoActionController, VideoSimpleItem videoSimpleItem) {
        this.controller = videoActionController;
        this.item = videoSimpleItem;
    }

    @Override
    public final void onStart() {
        LikeBroadcastHelper.sendLikeChangedBroadcast(this.item.post_id, -1, null);
    }

    @Override
    public final void onProgress(long likeId) {
        // The likeId argument is ignored; any progress call is treated as a finished unlike.
        UserVideoLikedCache.setLiked(this.item.post_id, false);
        LikeBroadcastHelper.sendLikeChangedBroadcast(this.item.post_id, 0, null);
    }
}

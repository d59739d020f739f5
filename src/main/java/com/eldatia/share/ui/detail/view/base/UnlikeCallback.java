/*
 * Completion callback for an unlike request from LikeHelper. Both callbacks broadcast the change,
 * with the post attached when present, and clear pendingRequest so another request can go out.
 */
package com.eldatia.share.ui.detail.view.base;

import android.os.Bundle;

import com.eldatia.share.proto.callback.ProgressCallback;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.cache.UserVideoLikedCache;
import com.eldatia.share.ui.detail.utils.LikeBroadcastHelper;

final class UnlikeCallback implements ProgressCallback {
    final LikeHelper helper;
    final long postId;
    final VideoPost post;

    UnlikeCallback(LikeHelper helper, long postId, VideoPost post) {
        this.helper = helper;
        this.postId = postId;
        this.post = post;
    }

    @Override
    public final void onProgress(long likeId) {
        Bundle extra = null;
        if (this.post != null) {
            extra = new Bundle();
            extra.putParcelable("key_video_post", this.post);
        }
        // onProgress broadcasts like id 0 and marks the post not liked in UserVideoLikedCache,
        // ignoring the id it receives.
        LikeBroadcastHelper.sendLikeChangedBroadcast(this.postId, 0, extra);
        this.helper.pendingRequest.set(false);
        UserVideoLikedCache.setLiked(this.postId, false);
    }

    @Override
    public final void onStart() {
        Bundle extra = null;
        if (this.post != null) {
            extra = new Bundle();
            extra.putParcelable("key_video_post", this.post);
        }
        // onStart broadcasts -1 and leaves the cache unchanged.
        LikeBroadcastHelper.sendLikeChangedBroadcast(this.postId, -1, extra);
        this.helper.pendingRequest.set(false);
    }
}

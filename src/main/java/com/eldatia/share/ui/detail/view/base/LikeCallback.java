/*
 * Completion callback for a like request started by LikeHelper. Both callbacks broadcast the like
 * change, with the post attached when present, and clear the helper's pendingRequest so another
 * request can go out.
 */
package com.eldatia.share.ui.detail.view.base;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.eldatia.share.proto.callback.ProgressCallback;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.cache.UserVideoLikedCache;
import com.eldatia.share.ui.detail.utils.LikeBroadcastHelper;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class LikeCallback implements ProgressCallback {
    final LikeHelper helper;
    final long postId;
    final VideoPost post;

    LikeCallback(LikeHelper helper, long postId, VideoPost post) {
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
        // onProgress passes the returned like id, then marks the post liked in UserVideoLikedCache
        // and logs the af_like_video event.
        LikeBroadcastHelper.sendLikeChangedBroadcast(this.postId, likeId, extra);
        this.helper.pendingRequest.set(false);
        UserVideoLikedCache.setLiked(this.postId, true);
        //appsflyer
        AppsFlyerLib.getInstance().trackEvent(AppContextHolder.getContext(), "af_like_video", null);
        LogDelegate.info("LikeHelper", "AppsFlyerLib AF_LIKE_VIDEO");
    }

    @Override
    public final void onStart() {
        Bundle extra = null;
        if (this.post != null) {
            extra = new Bundle();
            extra.putParcelable("key_video_post", this.post);
        }
        // onStart broadcasts -1 in place of a like id and does not update the cache.
        LikeBroadcastHelper.sendLikeChangedBroadcast(this.postId, -1, extra);
        this.helper.pendingRequest.set(false);
    }
}

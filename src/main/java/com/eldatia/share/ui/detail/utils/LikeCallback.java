/*
 * Progress callback for a like request. onStart broadcasts a pending state with like id -1.
 * onProgress stores the liked flag, broadcasts the final like id with the post attached, and
 * tracks a like event through the AppsFlyer library.
 */
package com.eldatia.share.ui.detail.utils;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.eldatia.share.cache.UserVideoLikedCache;
import com.eldatia.share.proto.callback.ProgressCallback;
import com.eldatia.share.proto.model.VideoSimpleItem;

import sg.bigo.common.AppContextHolder;

final class LikeCallback implements ProgressCallback {
    final VideoActionController controller;
    final VideoSimpleItem item;

    LikeCallback(VideoActionController videoActionController, VideoSimpleItem videoSimpleItem) {
        this.controller = videoActionController;
        this.item = videoSimpleItem;
    }

    @Override
    public final void onStart() {
        LikeBroadcastHelper.sendLikeChangedBroadcast(this.item.post_id, -1, null);
    }

    @Override
    public final void onProgress(long likeId) {
        // A likeId of 0 is stored as not liked; any other id marks the post liked.
        UserVideoLikedCache.setLiked(this.item.post_id, likeId != 0);
        Bundle bundle = new Bundle();
        // The post is attached so receivers get the full VideoPost along with the id.
        bundle.putParcelable("key_video_post", this.item.toVideoPost());
        LikeBroadcastHelper.sendLikeChangedBroadcast(this.item.post_id, likeId, bundle);
        AppsFlyerLib.getInstance().trackEvent(AppContextHolder.getContext(), "af_like_video", null);
    }
}

/*
 * UI-thread task that applies a fetched post list. It marks the presenter loaded, then syncs the
 * first post's like state into the liked cache, the like helper and, through broadcasts, other
 * listeners, and finally shows the post. Only the first post is used. If the view is gone, nothing
 * runs and the presenter's flags keep their values.
 */
package com.eldatia.share.ui.detail.view.pictures.presenter;

import com.eldatia.share.cache.UserVideoLikedCache;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.ui.detail.utils.LikeBroadcastHelper;
import com.eldatia.share.ui.detail.utils.VideoBroadcasts;

import java.util.List;

import sg.bigo.common.CollectionUtils;

final class PictureLoadSuccessTask implements Runnable {
    final List posts;

    final PictureDetailPresenter presenter;

    PictureLoadSuccessTask(PictureDetailPresenter presenter, List posts) {
        this.presenter = presenter;
        this.posts = posts;
    }

    @Override
    public final void run() {
        if (presenter.view != null) {
            // An empty result is reported as failure code 19 and clears loading, so loadPost
            // can fetch again.
            if (CollectionUtils.isCollectionEmpty(posts)) {
                presenter.loading = false;
                presenter.view.handlePictureLoadFailed(19);
            } else {
                presenter.loaded = true;
                presenter.loading = false;
                VideoPost post = ((VideoPost) posts.get(0));
                boolean isLiked = post.isLikedByCurrentUser();
                // The like broadcast goes out only when setLiked returns true, with 1 for liked
                // and 0 for not liked.
                if (UserVideoLikedCache.setLiked(post.post_id, isLiked)) {
                    LikeBroadcastHelper.sendLikeChangedBroadcast(post.post_id, isLiked ? 1L : 0L, null);
                }
                presenter.actionHelper.setLiked(isLiked);
                // The post info broadcast is sent on every successful load, whether or not the
                // like state changed.
                VideoBroadcasts.broadcastPostInfoUpdate(post);
                presenter.view.handlePictureLoadSuccess(post);
            }
        }
    }
}

package com.eldatia.share.ui.detail.view.videos.presenter;

import com.eldatia.share.proto.VideoPost;

/**
 * Pushes a new like count for one post to the current item.
 */
final class LikeCountRunnable implements Runnable {

    final DetailPresenterImp presenter;
    final long postId;
    final VideoPost post;

    LikeCountRunnable(final DetailPresenterImp presenter, final long postId, final VideoPost post) {
        this.presenter = presenter;
        this.postId = postId;
        this.post = post;
    }

    @Override
    public void run() {
        // The view may be gone by the time this runs.
        if (presenter.currentItem == null) {
            return;
        }
        presenter.currentItem.onLikeCountChanged(postId, post.like_count);
        // State 1 tells the item to redraw after the count change.
        presenter.currentItem.notifyStateChanged(1, null);
    }
}

/*
 * Shows the like animation with the post's like count on the current item, then calls that item's
 * result hook. Nothing happens if no item is current.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import com.eldatia.share.proto.VideoPost;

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
        if (presenter.currentItem == null) {
            return;
        }
        // The count comes from the post that was passed in, while postId selects which post the
        // effect is for.
        presenter.currentItem.showLikeEffect(postId, post.like_count);
        // Action 1 goes to the item's result hook, which reports the post's feed stat.
        presenter.currentItem.onResult(1, null);
    }
}

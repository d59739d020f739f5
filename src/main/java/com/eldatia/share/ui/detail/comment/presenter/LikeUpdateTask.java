/*
 * Delivers a like-id update on the UI thread; it does nothing when the view is gone or the item is
 * null, and otherwise calls view.onLikeUpdated.
 */
package com.eldatia.share.ui.detail.comment.presenter;

import com.eldatia.share.proto.model.VideoCommentItem;

final class LikeUpdateTask implements Runnable {
	final CommentPlanePresenter presenter;
	final long likeId;
	final VideoCommentItem item;

	LikeUpdateTask(CommentPlanePresenter presenter, VideoCommentItem item, long likeId) {
		this.presenter = presenter;
		this.item = item;
		this.likeId = likeId;
	}

	@Override
	public final void run() {
		if (presenter.view != null && item != null) {
			presenter.view.onLikeUpdated(likeId, item);
		}
	}
}

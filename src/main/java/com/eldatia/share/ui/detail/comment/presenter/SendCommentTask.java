/*
 * Finishes a sent comment on the UI thread. With a live view and a non-null item, it marks the
 * item sent (sendStatus 0), stores the returned commentId, and then notifies the view. The
 * presenter passes its error code in as position.
 */
package com.eldatia.share.ui.detail.comment.presenter;

import com.eldatia.share.proto.model.VideoCommentItem;

final class SendCommentTask implements Runnable {
	final CommentPlanePresenter presenter;
	final VideoCommentItem item;
	final long commentId;
	final int position;

	SendCommentTask(CommentPlanePresenter presenter, VideoCommentItem item, long commentId, int position) {
		this.presenter = presenter;
		this.item = item;
		this.commentId = commentId;
		this.position = position;
	}

	@Override
	public final void run() {
		if (presenter.view != null && item != null) {
			item.sendStatus = 0;
			item.commentId = commentId;
			presenter.view.onCommentSent(position, item);
		}
	}
}

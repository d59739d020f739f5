/*
 * Runs on the UI thread after a failed send; if the view still exists, it sets the item to
 * sendStatus 2, which CommentWidget draws without a like icon or count, then passes code and value
 * to the view.
 */
package com.eldatia.share.ui.detail.comment.presenter;

import com.eldatia.share.proto.model.VideoCommentItem;

final class FailCommentTask implements Runnable {
	final CommentPlanePresenter presenter;
	final VideoCommentItem item;
	final int code;
	final int value;

	FailCommentTask(CommentPlanePresenter presenter, VideoCommentItem item, int code, int value) {
		this.presenter = presenter;
		this.item = item;
		this.code = code;
		this.value = value;
	}

	@Override
	public final void run() {
		if (presenter.view != null) {
			if (item != null) {
				item.sendStatus = 2;
			}
			presenter.view.onCommentFailed(code, value);
		}
	}
}

/*
 * Carries a flag result to the UI thread and, only if the presenter still has a view when it runs,
 * passes the item, position and flag unchanged to view.onCommentFlagged.
 */
package com.eldatia.share.ui.detail.comment.presenter;

import com.eldatia.share.proto.model.VideoCommentItem;

final class FlagCommentTask implements Runnable {
	final CommentPlanePresenter presenter;
	final VideoCommentItem item;
	final int position;
	final boolean flag;

	FlagCommentTask(CommentPlanePresenter presenter, VideoCommentItem item, int position, boolean flag) {
		this.presenter = presenter;
		this.item = item;
		this.position = position;
		this.flag = flag;
	}

	@Override
	public final void run() {
		if (presenter.view != null) {
			presenter.view.onCommentFlagged(item, position, flag);
		}
	}
}

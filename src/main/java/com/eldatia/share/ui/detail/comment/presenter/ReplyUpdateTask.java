/*
 * Forwards a reply update's position, replyId and flag to the view on the UI thread, and skips the
 * call when the presenter no longer has a view.
 */
package com.eldatia.share.ui.detail.comment.presenter;

final class ReplyUpdateTask implements Runnable {
	final CommentPlanePresenter presenter;
	final int position;
	final long replyId;
	final boolean flag;

	ReplyUpdateTask(CommentPlanePresenter presenter, int position, long replyId, boolean flag) {
		this.presenter = presenter;
		this.position = position;
		this.replyId = replyId;
		this.flag = flag;
	}

	@Override
	public final void run() {
		if (presenter.view != null) {
			presenter.view.onReplyUpdated(position, replyId, flag);
		}
	}
}

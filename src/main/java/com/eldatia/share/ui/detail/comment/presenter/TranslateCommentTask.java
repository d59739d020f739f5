/*
 * Applies a translation result on the UI thread while the view exists. isTranslating is cleared
 * for every type, but only FLAG_NONE stores the text and flips showTranslateComment, so a first
 * success turns the translation on. The view then receives the type.
 */
package com.eldatia.share.ui.detail.comment.presenter;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.protocol.ChatTextTranslateRes;

final class TranslateCommentTask implements Runnable {
	final CommentPlanePresenter presenter;
	final VideoCommentItem item;
	final int type;
	final String translation;

	TranslateCommentTask(CommentPlanePresenter presenter, VideoCommentItem item, int type, String translation) {
		this.presenter = presenter;
		this.item = item;
		this.type = type;
		this.translation = translation;
	}

	@Override
	public final void run() {
		if (presenter.view != null) {
			this.item.isTranslating = false;
			if (type == ChatTextTranslateRes.FLAG_NONE) {
				this.item.translateComment = translation;
				this.item.showTranslateComment = !this.item.showTranslateComment;
			}
			presenter.view.onTranslateDone(type);
		}
	}
}

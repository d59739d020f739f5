/*
 * Result callbacks that a comment screen implements; the presenter's Runnable tasks call them on
 * the UI thread.
 */
package com.eldatia.share.ui.detail.comment.view;

import com.eldatia.share.proto.model.VideoCommentItem;

import sg.bigo.core.mvp.view.MvpView;

public interface CommentView extends MvpView {
	void onTranslateDone(int type);

	void onCommentSent(int errorCode, VideoCommentItem info);

	void onCommentFailed(int resCode, int reason);

	void onReplyUpdated(int rst, long flag, boolean ret);

	void onLikeUpdated(long likeId, VideoCommentItem item);

	void onCommentFlagged(VideoCommentItem item, int reply, boolean likeList);
}

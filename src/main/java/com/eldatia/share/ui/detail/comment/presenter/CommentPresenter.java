/*
 * Declares the actions a comment view can ask for, the on* result callbacks that
 * CommentPlanePresenter relays to the view on the UI thread, and releaseProtocol for teardown.
 */
package com.eldatia.share.ui.detail.comment.presenter;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.user.UserAttrPair;

import java.util.List;

import sg.bigo.core.mvp.presenter.Presenter;

public interface CommentPresenter extends Presenter {
	/**
	 * CommentWidget sends where as 1 when the comment is liked and 0 when not; the implementation
	 * uses it to decide whether a request goes out.
	 */
	void likeComment(VideoCommentItem item, long videoId, byte where);

	void reportComments(int channelId, long[] nums, VideoCommentItem item);

	void sendComment(VideoCommentItem item, long[] at, int reply, long toUid, int type);

	void loadLikers(int pageSize, List<UserAttrPair> names, int type, long videoId);

	void reportComment(VideoCommentItem item, int whereTag);

	void updateLikeId(long likeId, VideoCommentItem item, long laterLikeId);

	void onCommentSent(int errorCode, VideoCommentItem item, long commentId);

	void onCommentFailed(int resCode, VideoCommentItem item, int reason);

	void onCommentFlagged(VideoCommentItem item, int reply, boolean flag);

	void onReplyUpdated(int rst, long ret, boolean score);

	void onTranslated(VideoCommentItem item, int type, String uid);

	void releaseProtocol();
}

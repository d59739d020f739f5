/*
 * Renders a video's comments as CommentWidget rows inside a container supplied by attach, and
 * relays widget actions to a CommentPlanePresenter that it creates for itself. bindComments
 * rebinds the container's existing widgets in order and parks surplus widgets in a recycle queue.
 * It takes from that queue before building new ones, and keeps widgetsById keyed by comment id.
 * attach must run before bindComments, which otherwise returns without doing anything.
 */
package com.eldatia.share.ui.detail.comment.view;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.user.UserAttrPair;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.comment.listener.CommentActionListener;
import com.eldatia.share.ui.detail.comment.model.VideoSimpleItemInfo;
import com.eldatia.share.ui.detail.comment.presenter.CommentPlanePresenter;
import com.eldatia.share.ui.detail.comment.presenter.CommentPresenter;
import com.eldatia.share.ui.detail.utils.PlaybackController;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import sg.bigo.common.CollectionUtils;

public final class CommentListView implements CommentActionListener, CommentView {
	private ViewGroup container;
	/**
	 * Maps a commentId to the widget showing it; bindComments drops a widget's old entry before
	 * keying it by its new id.
	 */
	private android.support.v4.util.LongSparseArray<CommentWidget> widgetsById = new android.support.v4.util.LongSparseArray<>();
	private Context context;
	/**
	 * Widgets taken out of the container, with their click listener cleared, waiting to be reused.
	 */
	private Queue<CommentWidget> recycledWidgets = new LinkedList<>();
	private CommentPresenter presenter;
	private VideoSimpleItemInfo commentModel;
	private OnCommentClickListener clickListener;

	public CommentListView(Context context) {
		this.context = context;
		presenter = new CommentPlanePresenter(this);
		commentModel = new VideoSimpleItemInfo();
	}

	@Nullable
	@Override
	public Lifecycle getLifecycle() {
		// Returns null for any other kind of context, and the presenter's interactor is built with
		// that value.
		return context instanceof AppBaseActivity ? ((AppBaseActivity) context).getLifecycle() : null;
	}

	@Override
	public void onCommentSendFailed(int reply, VideoCommentItem item) {
	}

	@Override
	public void scrollToComment(VideoCommentItem item, int where) {

	}

	@Override
	public void onLikeUpdated(long likeId, VideoCommentItem item) {

	}

	@Override
	public final void likeComment(VideoCommentItem item, byte whereTag) {
		final PlaybackController model = commentModel;
		// Likes are dropped when there is no model or the comment has no author uid; otherwise a
		// stat flag is marked on the current play id and the post id is passed as videoId, which
		// the item's own postId can still override.
		if (model != null && item != null && item.uid != 0) {
			VideoPlayerStatHelper.getInstance().markFeatureFlag(PlayerController.getInstance().getPlayId(), 12);
			presenter.likeComment(item, model.getPostId(), whereTag);
		}
	}

	@Override
	public void translateComment(VideoCommentItem item, int position) {

	}

	@Override
	public void onCommentAction(VideoCommentItem item, int replyType) {

	}

	@Override
	public void onUserClick(int position) {

	}

	@Override
	public void onCommentSent(int errorCode, VideoCommentItem info) {

	}

	@Override
	public void onCommentFailed(int resCode, int reason) {

	}

	@Override
	public void onReplyUpdated(int rst, long flag, boolean ret) {

	}

	@Override
	public void onCommentFlagged(VideoCommentItem item, int reply, boolean likeList) {

	}

	@Override
	public int getVideoOwnerUid() {
		final PlaybackController model = commentModel;
		// Returns 0 when there is no model; CommentWidget compares this value with each comment's
		// uid to decide whether to show the maker label.
		return model == null ? 0 : model.getPosterUid();
	}

	@Override
	public void onUserListAction(int pageSize, List<UserAttrPair> likers, int order, long videoId) {

	}

	@Override
	public void onTranslateDone(int type) {

	}

	public final void attach(ViewGroup viewGroup, VideoSimpleItem item) {
		this.container = viewGroup;
		// The container is kept as given, and the item goes into commentModel, where likeComment
		// and getVideoOwnerUid read it.
		commentModel.setVideoItem(item);
	}

	public final void bindComments(List<VideoCommentItem> comments) {
		if (container == null) {
			return;
		}
		// An empty or null list only hides the container; the existing widgets stay attached and
		// bound.
		if (CollectionUtils.isCollectionEmpty(comments)) {
			container.setVisibility(View.GONE);
			return;
		}
		final int size = comments.size();
		final int childCount = container.getChildCount();
		int i = 0;
		int commentIndex = 0;
		// i walks the children and commentIndex the comments; non-widget children are skipped but
		// still advance i. Example: 3 widget children and 2 comments bind children 0 and 1 and
		// stop with i = 2, commentIndex = 2.
		for (; i < childCount && commentIndex < size; i++) {
			final View child = container.getChildAt(i);
			if (!(child instanceof CommentWidget)) {
				continue;
			}
			// The widget's previous entry is dropped so a rebound widget is found only under its
			// new commentId.
			final int index = widgetsById.indexOfValue((CommentWidget) child);
			if (index >= 0) {
				widgetsById.removeAt(index);
			}
			final VideoCommentItem item = comments.get(commentIndex);
			((CommentWidget) child).bind(item, this);
			widgetsById.put(item.commentId, (CommentWidget) child);
			++commentIndex;
		}
		// Once every comment is placed, each widget from i to the end moves to the recycle queue,
		// like child 2 in the example above; otherwise the children ran out first and the
		// remaining comments need new rows.
		if (commentIndex >= size) {
			// walk backwards so removing a child does not shift the ones still to visit
			for (int j = childCount - 1; j >= i; j--) {
				final View child = container.getChildAt(j);
				if (!(child instanceof CommentWidget)) {
					continue;
				}
				container.removeViewAt(j);
				recycledWidgets.add((CommentWidget) child);
				((CommentWidget) child).setClickListener(null);
			}
		} else {
			// Example: 3 widgets and 5 comments leave commentIndex at 3, so comments 3 and 4 each
			// take a recycled widget or a newly built one. Null items are skipped and get no row.
			for (; commentIndex < size; commentIndex++) {

				final VideoCommentItem item = comments.get(commentIndex);
				if (container == null || item == null) {
					continue;
				}
				CommentWidget widget = recycledWidgets.poll();
				if (widget == null) {
					widget = new CommentWidget(context);
				}
				widget.bind(item, this);
				widgetsById.put(item.commentId, widget);
				container.addView(widget);

				// Only widgets added here get the list's click listener; children rebound in the
				// first loop keep whatever listener they already had.
				widget.setClickListener(clickListener);
			}
		}
		// Shown again in case an earlier empty list hid the container.
		container.setVisibility(View.VISIBLE);
	}


	public void setClickListener(OnCommentClickListener clickListener) {
		this.clickListener = clickListener;
	}
}

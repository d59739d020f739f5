/*
 * Connects a comment view to its interactor. User actions are checked for the ids they need and
 * forwarded to the model, and each returned cancellation handle is kept so clearView can cancel
 * work still running. Results come back through the on* callbacks. Each callback wraps its
 * arguments in a small Runnable and posts it to the UI thread, where the task reads the
 * presenter's view again before using it. The presenter builds its own model from the view's
 * lifecycle, and clearView tears down both the protocol filter and the pending work.
 */
package com.eldatia.share.ui.detail.comment.presenter;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.protocol.FiferSourceFilter;
import com.eldatia.share.proto.user.UserAttrPair;
import com.eldatia.share.ui.detail.comment.model.ICommentInteractor;
import com.eldatia.share.ui.detail.comment.model.ICommentInteractorImp;
import com.eldatia.share.ui.detail.comment.view.CommentView;

import java.util.LinkedList;
import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.core.mvp.presenter.BasePresenterImpl;

public class CommentPlanePresenter extends BasePresenterImpl<CommentView, ICommentInteractor> implements CommentPresenter {
	private static final String TAG = CommentPlanePresenter.class.getSimpleName();
	private boolean isReleased = false;

	/**
	 * Released through releaseProtocol, which clearView also calls.
	 */
	private FiferSourceFilter commentProtocol;

	/**
	 * Cancellation handles for every model request started here; entries are removed only in
	 * clearView, after each one is cancelled.
	 */
	private List<bolts.CancellationTokenSource> pendingTasks = new LinkedList<>();

	public CommentPlanePresenter(CommentView view) {
		super(view);
		// With CommentListView as the view, getLifecycle() returns null unless its context is an
		// AppBaseActivity; the interactor gets this presenter as its callback target.
		model = new ICommentInteractorImp(view.getLifecycle(), this);
		commentProtocol = new FiferSourceFilter();
	}

	@Override
	public void likeComment(VideoCommentItem item, long videoId, byte where) {
		// Items without a commentId are ignored, as is any call made once the view is gone.
		if (item == null || item.commentId == 0 || view == null) {
			return;
		}
		// A nonzero postId on the item replaces the caller's videoId, and the zero check after it
		// covers both sources.
		if (item.postId != 0) {
			videoId = item.postId;
		}
		if (videoId == 0) {
			return;
		}
		// CommentWidget passes 1 when the comment was already liked, and that request is sent only
		// when likeIdByGetter is set; any other value needs likeIdByGetter to be 0. Example: where
		// 1 with likeIdByGetter 0 sends nothing.
		if (where == 1 ? item.likeIdByGetter != 0 : item.likeIdByGetter == 0) {
			if (model != null)
				pendingTasks.add(model.likeComment(item, videoId, where));
		}
	}

	@Override
	public void reportComments(int channelId, long[] nums, VideoCommentItem item) {
		if (item == null || model == null) {
			return;
		}
		pendingTasks.add(model.postComment(channelId, nums, item));
	}

	@Override
	public void sendComment(VideoCommentItem item, long[] at, int reply, long toUid, int type) {
		if (item == null || model == null) {
			return;
		}
		pendingTasks.add(model.reportComment(item, at, reply, toUid, type));
	}

	@Override
	public void loadLikers(int pageSize, List<UserAttrPair> names, int type, long videoId) {
		if (model != null) {
			pendingTasks.add(model.impeachComment(pageSize, names, type, videoId));
		}
	}

	@Override
	public void reportComment(VideoCommentItem item, int whereTag) {
		if (item == null || model == null) {
			return;
		}
		pendingTasks.add(model.translateComment(item, whereTag));
	}

	@Override
	public void updateLikeId(final long comId, final VideoCommentItem item, final long oldLikeId) {
		if (view == null) {
			return;
		}

		if (item != null) {
			// The id is written on the calling thread before the UI task is posted, so the view
			// sees it when LikeUpdateTask runs; a null item still posts, and that task then does
			// nothing.
			item.likeIdByGetter = oldLikeId;
		}
		ThreadUtils.runOnUiThread(new LikeUpdateTask(this, item, comId));
	}

	@Override
	public void onCommentSent(final int errorCode, final VideoCommentItem item, final long commentId) {
		// This callback and the ones below only post to the UI thread; each task checks the view
		// when it runs, so the check reflects the view at that time.
		ThreadUtils.runOnUiThread(new SendCommentTask(this, item, commentId, errorCode));
	}

	@Override
	public void onCommentFailed(final int code, final VideoCommentItem item, final int curNum) {
		ThreadUtils.runOnUiThread(new FailCommentTask(this, item, code, curNum));
	}

	@Override
	public void onCommentFlagged(final VideoCommentItem item, final int reply, boolean likeList) {
		ThreadUtils.runOnUiThread(new FlagCommentTask(this, item, reply, likeList));
	}

	@Override
	public void onReplyUpdated(final int rst, final long errorMsg, final boolean ret) {
		ThreadUtils.runOnUiThread(new ReplyUpdateTask(this, rst, errorMsg, ret));
	}

	@Override
	public void onTranslated(final VideoCommentItem item, final int type, final String uid) {
		ThreadUtils.runOnUiThread(new TranslateCommentTask(this, item, type, uid));
	}

	@Override
	public void releaseProtocol() {
		if (commentProtocol != null) {
			commentProtocol.clear();
		}
	}

	@Override
	public void clearView() {
		// The base teardown runs first, then the protocol filter is cleared and the pending
		// requests are cancelled before the list is emptied.
		super.clearView();
		releaseProtocol();
		if (!CollectionUtils.isCollectionEmpty(pendingTasks)) {
			for (bolts.CancellationTokenSource task : pendingTasks) {
				// Tasks already cancelled are skipped; cancel() is called only on the others.
				if (task != null && !task.isCancellationRequested()) {
					task.cancel();
				}
			}
			pendingTasks.clear();
		}
	}
}

/*
 * Turns each comment operation into a Runnable task and submits it to TaskScheduler as NETWORK
 * work, returning the scheduler's cancellation source. Each task keeps a reference to this
 * interactor. Its callbacks report to the interactor's presenter, checking it for null first.
 */
package com.eldatia.share.ui.detail.comment.model;

import android.arch.lifecycle.Lifecycle;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.user.UserAttrPair;
import com.eldatia.share.ui.detail.comment.presenter.CommentPresenter;

import java.util.List;

import sg.bigo.core.mvp.mode.BaseMode;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public class ICommentInteractorImp extends BaseMode<CommentPresenter> implements ICommentInteractor {
    /**
     * Log tag shared with the translate task and the translate callback.
     */
    static final String TAG = ICommentInteractorImp.class.getSimpleName();

    public ICommentInteractorImp(Lifecycle lifecycle, CommentPresenter presenter) {
        super(lifecycle, presenter);
    }

    @Override
    public final bolts.CancellationTokenSource likeComment(VideoCommentItem commentItem, long likeId, byte operation) {
        return TaskScheduler.getInstance().execute(TaskType.NETWORK, new LikeCommentTask(this, commentItem, likeId, operation));
    }

    @Override
    public final bolts.CancellationTokenSource postComment(int position, long[] ids, VideoCommentItem item) {
        // The task takes item before ids and position, unlike this method's parameter order.
        return TaskScheduler.getInstance().execute(TaskType.NETWORK, new PostCommentTask(this, item, ids, position));
    }

    @Override
    public final bolts.CancellationTokenSource reportComment(VideoCommentItem item, long[] ids, int postUid, long commentUid, int which) {
        // The arguments shift role: postUid becomes the task's type, commentUid its userId and
        // which its count.
        return TaskScheduler.getInstance().execute(TaskType.NETWORK, new CommentActionTask(this, item, ids, postUid, commentUid, which));
    }

    @Override
    public final bolts.CancellationTokenSource impeachComment(int type, List<UserAttrPair> attributes, int position, long replyId) {
        // The type argument becomes the task's category, which is sent as the impeach report type.
        return TaskScheduler.getInstance().execute(TaskType.NETWORK, new ImpeachCommentTask(this, type, attributes, position, replyId));
    }

    @Override
    public final bolts.CancellationTokenSource translateComment(VideoCommentItem commentItem, int from) {
        return TaskScheduler.getInstance().execute(TaskType.NETWORK, new TranslateCommentTask(this, commentItem, from));
    }
}

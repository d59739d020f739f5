/*
 * Forwards a report task's progress to the presenter's onCommentFlagged with the task's item and
 * count. onStart passes false and onProgress passes true; with no presenter, neither does
 * anything.
 */
package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.callback.ProgressCallback;

final class CommentTaskCallback implements ProgressCallback {
        final CommentActionTask task;

        CommentTaskCallback(CommentActionTask commentActionTask) {
            task = commentActionTask;
        }

        @Override
        public final void onProgress(long progress) {
            if (task.interactor.presenter != null) {
                task.interactor.presenter.onCommentFlagged(task.item, task.count, true);
            }
        }

        @Override
        public final void onStart() {
            if (task.interactor.presenter != null) {
                task.interactor.presenter.onCommentFlagged(task.item, task.count, false);
            }
        }
    }

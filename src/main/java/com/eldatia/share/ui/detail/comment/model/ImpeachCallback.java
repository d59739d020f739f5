/*
 * Reports an impeach result to the presenter as onReplyUpdated for the task's position and reply
 * id. onComplete passes true; onCompleteWithCode passes false and ignores the code. asBinder
 * returns null, and nothing happens when the interactor has no presenter.
 */
package com.eldatia.share.ui.detail.comment.model;

import android.os.IBinder;

import com.eldatia.share.proto.ResultListener;

final class ImpeachCallback implements ResultListener {
        final ImpeachCommentTask task;

        ImpeachCallback(ImpeachCommentTask impeachCommentTask) {
            task = impeachCommentTask;
        }

        @Override
        public final IBinder asBinder() {
            return null;
        }

        @Override
        public final void onComplete() {
            if (task.interactor.presenter != null) {
                task.interactor.presenter.onReplyUpdated(task.position, task.replyId, true);
            }
        }

        @Override
        public final void onCompleteWithCode(int code) {
            if (task.interactor.presenter != null) {
                task.interactor.presenter.onReplyUpdated(task.position, task.replyId, false);
            }
        }
    }

/*
 * Turns a publish reply into a presenter call. resCode 0 means the comment was sent, with its new
 * comment id from the server. Any other code means failure, and a timeout is reported as failure
 * with code 13. Nothing happens without a presenter.
 */
package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.protocol.PublishCommentRes;

import sg.bigo.svcapi.RequestCallback;

final class PostCommentCallback extends RequestCallback<PublishCommentRes> {
        final PostCommentTask task;

        PostCommentCallback(PostCommentTask postCommentTask) {
            task = postCommentTask;
        }

        @Override
        public final void onResponse(PublishCommentRes response) {
            if (task.interactor.presenter != null) {
                // For example, resCode 5 reaches onCommentFailed with 5.
                if (response.resCode == 0) {
                    task.interactor.presenter.onCommentSent(task.position, task.item, response.commentId);
                } else {
                    task.interactor.presenter.onCommentFailed(task.position, task.item, response.resCode);
                }
            }
        }

        @Override
        public final void onTimeout() {
            if (task.interactor.presenter != null) {
                task.interactor.presenter.onCommentFailed(task.position, task.item, 13);
            }
        }
    }

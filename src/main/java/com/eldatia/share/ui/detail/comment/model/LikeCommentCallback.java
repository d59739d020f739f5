/*
 * Passes a like response to the presenter as updateLikeId, with the task's old like id, its item
 * and the like id from the response.
 */
package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.protocol.GetObjByVideoPostIdRes;

import sg.bigo.svcapi.RequestCallback;

final class LikeCommentCallback extends RequestCallback<GetObjByVideoPostIdRes> {

    final LikeCommentTask task;

    LikeCommentCallback(LikeCommentTask likeCommentTask) {
        task = likeCommentTask;
    }

    @Override
    public final void onResponse(GetObjByVideoPostIdRes content) {
        GetObjByVideoPostIdRes res = content;
        if (task.interactor.presenter != null) {
            task.interactor.presenter.updateLikeId(task.likeId, task.item, res.likeId);
        }
    }

    @Override
    public final void onTimeout() {
        // ignore.
    }
}

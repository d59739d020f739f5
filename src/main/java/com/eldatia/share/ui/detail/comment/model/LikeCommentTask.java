/*
 * Sends a like operation for a comment through ProtocolRequests. It passes the comment id, the
 * given like id, the item's likeIdByGetter and the action byte; LikeCommentCallback handles the
 * reply.
 */
package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.ProtocolRequests;
import com.eldatia.share.proto.model.VideoCommentItem;

final class LikeCommentTask implements Runnable {

    final ICommentInteractorImp interactor;
    final VideoCommentItem item;
    final long likeId;
    final byte action;

    LikeCommentTask(ICommentInteractorImp interactor, VideoCommentItem commentItem, long likeId, byte action) {
        this.interactor = interactor;
        this.item = commentItem;
        this.likeId = likeId;
        this.action = action;
    }

    @Override
    public final void run() {
        ProtocolRequests.fetchObjByVideoPostId(item.commentId, likeId, item.likeIdByGetter, action, new LikeCommentCallback(this));
    }
}

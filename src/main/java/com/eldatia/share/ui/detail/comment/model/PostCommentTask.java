/*
 * Publishes a comment by sending the item's reply type, message, post id, commentedId, atUids, and
 * poster and commenter uids, together with the given ids. PostCommentCallback reports the result
 * for this position.
 */
package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.ProtocolRequests;
import com.eldatia.share.proto.model.VideoCommentItem;

final class PostCommentTask implements Runnable {

    final ICommentInteractorImp interactor;
    final VideoCommentItem item;
    final long[] ids;
    final int position;

    PostCommentTask(ICommentInteractorImp interactor, VideoCommentItem item, long[] ids, int position) {
        this.interactor = interactor;
        this.item = item;
        this.ids = ids;
        this.position = position;
    }

    @Override
    public final void run() {
        ProtocolRequests.sendRequestWithList(item.replyType, item.comMsg, item.postId, item.commentedId, item.atUids, item.postUid, item.commentUid, ids, new PostCommentCallback(this));
    }
}

/*
 * Network task behind ICommentInteractorImp.reportComment. It calls VideoPostPuller.deleteVideoObj
 * with the item's comment and post ids and routes progress to CommentTaskCallback.
 */
package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.puller.VideoPostPuller;

final class CommentActionTask implements Runnable {
        final ICommentInteractorImp interactor;
        final VideoCommentItem item;
        final long[] ids;
        final int type;
        final long userId;
        final int count;

        /**
         * reportComment passes postUid as type, commentUid as userId and its last argument as
         * count.
         */
        CommentActionTask(ICommentInteractorImp interactor, VideoCommentItem item, long[] ids, int type, long userId, int count) {
            this.interactor = interactor;
            this.item = item;
            this.ids = ids;
            this.type = type;
            this.userId = userId;
            this.count = count;
        }

        @Override
        public final void run() {
            VideoPostPuller.deleteVideoObj((byte) 1, item.commentId, item.postId, ids, type, userId, new CommentTaskCallback(this));
        }
    }

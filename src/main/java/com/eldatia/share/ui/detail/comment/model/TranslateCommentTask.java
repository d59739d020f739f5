/*
 * Requests a translation of the item's comment text, logging the text first. The type argument
 * from translateComment goes as the first request field, and TranslateCallback handles the reply.
 */
package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.ProtocolRequests;

import sg.bigo.log.LogDelegate;

final class TranslateCommentTask implements Runnable {

    final ICommentInteractorImp interactor;
    final VideoCommentItem item;
    final int type;

    TranslateCommentTask(ICommentInteractorImp interactor, VideoCommentItem item, int type) {
        this.interactor = interactor;
        this.item = item;
        this.type = type;
    }

    @Override
    public final void run() {
        LogDelegate.info(ICommentInteractorImp.TAG, "translateComment item.comment = " + item.comment);
        ProtocolRequests.translateComment(type, item.comment, new TranslateCallback(this));
    }
}

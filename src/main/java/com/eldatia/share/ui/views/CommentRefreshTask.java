/*
 * Deferred operation whose deactivation calls triggerSend on the comment view, but only while that
 * view's activity exists and is not finishing.
 */
package com.eldatia.share.ui.views;

import com.eldatia.share.utils.VisitorOperationCache;

final class CommentRefreshTask extends VisitorOperationCache.VisitorOperation {
    private final DetailCommentViewV2 commentView;

    CommentRefreshTask(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
    public final void onDeactivate() {
        if (!(this.commentView.activity == null || this.commentView.activity.isFinishedOrFinishing())) {
            this.commentView.triggerSend();
        }
    }
}

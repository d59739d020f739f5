/*
 * Runnable that calls liftCommentArea on the comment view, so the lift can be posted or delayed.
 */
package com.eldatia.share.ui.views;

final class ViewRefreshRunnable implements Runnable {
    private final DetailCommentViewV2 commentView;

    ViewRefreshRunnable(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
    public final void run() {
        this.commentView.liftCommentArea();
    }
}

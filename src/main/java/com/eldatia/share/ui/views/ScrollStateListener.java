/*
 * Input manager listener that, on scroll state 0 or 2, reschedules the comment view's
 * hide-emoticon message. It acts only while the view has a context, an attached handler and an
 * emoticon panel.
 */
package com.eldatia.share.ui.views;

final class ScrollStateListener implements InputManagerListener {
    final DetailCommentViewV2 commentView;

    ScrollStateListener(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
    public final void onInputManagerResult(int scrollState) {
        if (commentView.getContext() != null && commentView.getHandler() != null && commentView.emoticonPanel != null && (scrollState == 0 || scrollState == 2)) {
            // Removing first keeps a single pending hide and restarts the 250 ms delay on each
            // report.
            commentView.handler.removeMessages(1);
            commentView.handler.sendEmptyMessageDelayed(1, 250);
        }
    }
}

/*
 * Gesture listener for the comment view that reports a click statistic on each confirmed single
 * tap, choosing between two stat instances by whether the view uses the inner comment panel style,
 * then returns the default result.
 */
package com.eldatia.share.ui.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.eldatia.share.ui.detail.utils.FeedClickStat;

final class CommentGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final DetailCommentViewV2 commentView;

    CommentGestureListener(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        FeedClickStat stat;
        if (this.commentView.mIsInnerCommentPanelStyle) {
            stat = FeedClickStat.getInstance(40, FeedClickStat.class);
        } else {
            stat = FeedClickStat.getInstance(27, FeedClickStat.class);
        }
        stat.report();
        return super.onSingleTapConfirmed(e);
    }
}

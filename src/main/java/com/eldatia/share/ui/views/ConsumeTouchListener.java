/*
 * Touch listener that returns true for every event, so the view it is set on swallows all touches
 * and its own onTouchEvent never runs.
 */
package com.eldatia.share.ui.views;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final DetailCommentViewV2 commentView;

    ConsumeTouchListener(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
   public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}

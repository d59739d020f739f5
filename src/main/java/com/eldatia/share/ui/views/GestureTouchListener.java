/*
 * Touch listener that feeds every event to a GestureDetector so taps can be recognised.
 */
package com.eldatia.share.ui.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
    final DetailCommentViewV2 commentView;
    private final GestureDetector detector;

    GestureTouchListener(DetailCommentViewV2 commentView, GestureDetector detector) {
        this.commentView = commentView;
        this.detector = detector;
    }

    @Override
   public final boolean onTouch(View v, MotionEvent event) {
        this.detector.onTouchEvent(event);
        // Returning false keeps the view's normal touch handling, so gesture detection happens
        // alongside it.
        return false;
    }
}

/*
 * Touch handler for the target view: a touch going down while the floating view animates moves it
 * to the touch point, and every other event goes to the gesture detector.
 */
package com.eldatia.share.ui.detail.view.base;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener implements View.OnTouchListener {
    final TouchOverlayController owner;
    final GestureDetector detector;

    OverlayTouchListener(TouchOverlayController owner, GestureDetector detector) {
        this.owner = owner;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && owner.floatingView != null
                && owner.floatingView.isAnimating()) {
            owner.positionOverlay((int) event.getX(), (int) event.getY());
        } else {
            detector.onTouchEvent(event);
        }
        // Always consumes the event, so the target view's own touch handling never sees it.
        return true;
    }
}

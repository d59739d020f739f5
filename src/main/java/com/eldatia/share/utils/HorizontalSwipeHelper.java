package com.eldatia.share.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells its listener of a horizontal fling among the touch events it is fed.
 */
public final class HorizontalSwipeHelper {

    public interface HorizontalSwipeListener {
        /**
         * @return whether the swipe was handled
         */
        boolean onSwipeHorizontal(boolean isLeftToRight);
    }

    private final GestureDetector mDetector;

    public HorizontalSwipeHelper(Context context, final HorizontalSwipeListener listener) {
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling whose first event is missing is ignored and not reported as a swipe.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Only a fling that runs more across than up or down is a horizontal swipe.
                if (Math.abs(dx) > Math.abs(dy) * 2 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    // A positive dx means the finger moved right, so the swipe is left to right.
                    // For example, dx 120 with dy 50 passes (120 > 100), while dy 70 fails. The
                    // velocity must also lean horizontal.
                    return listener.onSwipeHorizontal(dx > 0);
                }
                return false;
            }
        });
    }

    /**
     * Every event of the gesture, including the down, must be passed here, or the detector never
     * sees a fling start.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}

/*
 * Derives rotation from the line through the first two pointers. On each move with two or more
 * pointers, it computes that line's slope and turns the change in its atan angle into degrees. It
 * then reports that change with the pointers' midpoint as the pivot. Pointer down or up with
 * exactly two pointers resets the baseline slope, so a change of fingers is not read as rotation.
 */
package com.eldatia.share.ui.user.profile.picture.library;

import android.view.MotionEvent;

public final class RotationGestureDetector {
    private float currentSlope;
    private float previousSlope;
    private float x0;
    private float x1;
    private RotateListener listener;
    private float y1;
    private float y0;

    public  RotationGestureDetector(RotateListener listener) {
        this.listener = listener;
    }

    public final void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // With more than two pointers, only the first two are used.
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentSlope = computeSlope(event);
                    // atan keeps angles within (-90, 90), so a line turning past vertical flips
                    // sign. For example, going from 85 to 95 degrees reads as 85 then -85, a step
                    // of -170. The 120 degree cutoff drops such a step, while previousSlope still
                    // advances.
                    double angle = Math.toDegrees(Math.atan(currentSlope)) - Math.toDegrees(Math.atan(previousSlope));
                    if (Math.abs(angle) <= 120.0d) {
                        // The midpoint comes from the coordinates that computeSlope stored during
                        // this same event.
                        listener.onRotate((float) angle, (x1 + x0) / 2.0f, (y1 + y0) / 2.0f);
                    }
                    previousSlope = currentSlope;
                    return;
                }
                return;
            // The baseline is reset only when exactly two pointers are present.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // On ACTION_POINTER_UP the lifting pointer is still counted, so a count of 2 there
                // means one finger will remain.
                if (event.getPointerCount() == 2) {
                    previousSlope = computeSlope(event);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private float computeSlope(MotionEvent event) {
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);
        // Equal x values give an infinite slope, and coincident points give NaN. A NaN angle fails
        // the 120 degree check, so it is not reported.
        return (y1 - y0) / (x1 - x0);
    }


}

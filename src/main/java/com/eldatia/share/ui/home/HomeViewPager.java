/*
 * Keeps a reference touch point on top of the RTL-aware view pager. The point is updated on
 * ACTION_DOWN and on large vertical moves, and every event is still passed to the superclass
 * unchanged.
 */
package com.eldatia.share.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.eldatia.share.ui.others.BaseSupportRtlViewPager;

public class HomeViewPager extends BaseSupportRtlViewPager {


    private final int touchSlop;
    private float lastTouchX;
    private float lastTouchY;
    private OnScrollListener scrollListener;

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled touch slop in pixels for this device's density, read once in the constructor.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Has no methods, so a listener gets no callbacks; whether one is set only decides whether
     * dispatchTouchEvent moves the reference point.
     */
    public interface OnScrollListener {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                final float x = event.getX();
                final float y = event.getY();
                // a mostly vertical move beyond the touch slop resets the reference point
                if (Math.abs(y - lastTouchY) > touchSlop && Math.abs(y
                        - lastTouchY) > Math.abs(x - lastTouchX)) {
                    // With slop 8, a move of dx 3 and dy 20 passes both checks, while dx 30 and dy
                    // 20 fails the vertical-dominance check.
                    if (scrollListener != null) {
                        lastTouchX = x;
                        lastTouchY = y;
                    }
                }
            }
            break;
        }
        // Always returns the parent's result, so this tracking never consumes or blocks an event.
        return super.dispatchTouchEvent(event);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }
}

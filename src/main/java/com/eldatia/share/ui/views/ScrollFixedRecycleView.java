/*
 * Classifies each touch gesture as horizontal or vertical and, when it was horizontal, re-enables
 * interception by the parent once the gesture finishes. Down records the start point and resets
 * both flags, the first move decides the direction, and up or cancel act on it. Every event still
 * reaches RecyclerView's own dispatch afterwards.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Remembers whether a gesture started as a horizontal move and, if so, lets the parent
 * intercept touch events again once the gesture ends.
 */
public class ScrollFixedRecycleView extends RecyclerView {
    private boolean isHorizontalScroll = false;
    private boolean directionChecked = false;
    private int downX;
    private int downY;

    public ScrollFixedRecycleView(Context context) {
        super(context);
    }

    public ScrollFixedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                downY = (int) e.getY();
                isHorizontalScroll = false;
                directionChecked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first move of a gesture decides. For example, down at (100,100) and a
                // first move to (110,104) give 10 > 4, so the gesture is horizontal. Equal travel
                // counts as vertical.
                if (!directionChecked) {
                    int moveX = (int) e.getX();
                    int moveY = (int) e.getY();
                    int differenceX = Math.abs(downX - moveX);
                    int differenceY = Math.abs(downY - moveY);
                    if (differenceX > differenceY) {
                        isHorizontalScroll = true;
                    } else {
                        isHorizontalScroll = false;
                    }
                    directionChecked = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isHorizontalScroll) {
                    // Passing false lets ancestors intercept touch events again.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        return super.dispatchTouchEvent(e);
    }
}

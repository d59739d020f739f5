/*
 * A VerticalViewPager whose touch handling cannot throw out of the two touch callbacks; a caught
 * exception is reported as an unhandled event.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalViewPagerFix extends VerticalViewPager {

    public VerticalViewPagerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalViewPagerFix(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base pager may throw on some touch sequences; such events are ignored.
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Catches any Exception, which is broader than the IllegalArgumentException caught in
     * onTouchEvent. Returning false means the pager does not intercept, so the event continues to
     * its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }
}

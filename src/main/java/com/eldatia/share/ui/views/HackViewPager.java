package com.eldatia.share.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.eldatia.share.ui.others.BaseSupportRtlViewPager;

/**
 * ViewPager that ignores the IllegalArgumentException the support pager throws for a touch
 * stream whose pointer it has lost (a known fault with nested scaled views).
 */
public class HackViewPager extends BaseSupportRtlViewPager {

    public HackViewPager(Context context) {
        super(context);
    }

    public HackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is dropped: the pager neither intercepts nor consumes it, and later events
            // of the stream are handled as they come.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}

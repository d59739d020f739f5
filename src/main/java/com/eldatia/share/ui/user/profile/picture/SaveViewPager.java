/*
 * A right-to-left-aware view pager whose touch handling swallows any exception thrown by the base
 * pager. A failed intercept lets the child handle the event, and a failed touch is still reported
 * as consumed.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.eldatia.share.ui.others.BaseSupportRtlViewPager;

public class SaveViewPager extends BaseSupportRtlViewPager {

    public SaveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaveViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchSafe(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouchSafe(ev);
    }

    private boolean interceptTouchSafe(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {

        }
        // After an exception the event is left to the child.
        return false;
    }

    private boolean touchSafe(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {

        }
        // Returning true after an exception keeps the event consumed by this pager, so it does not
        // pass up to the parent views.
        return true;
    }
}

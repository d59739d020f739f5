/*
 * A DrawerLayout that declines to intercept moves that are more vertical than horizontal, so
 * children keep their vertical scrolls while horizontal swipes still reach the drawer.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    float downX;
    float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is stored and the event still goes to DrawerLayout, and each move is
        // measured from that point. Example: moving 10 px across and 30 px down returns false,
        // while equal distances are passed to the superclass.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX() - downX;
                float y = ev.getY() - downY;
                // leave mostly vertical moves to the children
                if (Math.abs(x) < Math.abs(y)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}

/*
 * Touch listener for the description text: on press it stops the parent from intercepting the
 * gesture, and on release it lets the parent intercept again.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import android.view.MotionEvent;
import android.view.View;

final class ParentTouchListener implements View.OnTouchListener {
    final VideoDetailViewBase viewBase;

    ParentTouchListener(VideoDetailViewBase viewBase) {
        this.viewBase = viewBase;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}

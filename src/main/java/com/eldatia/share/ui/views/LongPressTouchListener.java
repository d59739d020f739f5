/*
 * Touch listener that turns a held press into repeated deletion through the comment view's
 * handler. Down schedules code 2 after the long-press timeout, and up or cancel removes codes 2
 * and 3, ending any repeat.
 */
package com.eldatia.share.ui.views;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class LongPressTouchListener implements View.OnTouchListener {
    final DetailCommentViewV2 commentView;

    LongPressTouchListener(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
   public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears a repeat left over from an earlier press before scheduling a new one.
                commentView.handler.removeMessages(3);
                commentView.handler.sendEmptyMessageDelayed(2, (long) ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                commentView.handler.removeMessages(2);
                commentView.handler.removeMessages(3);
                break;
        }
        return false;
    }
}

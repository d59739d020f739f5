/*
 * Hides the soft keyboard when the list is touched while the keyboard is showing.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import android.view.MotionEvent;
import android.view.View;

import sg.bigo.common.KeyboardUtils;

final class TouchHideKeyboardListener implements View.OnTouchListener {
    final UserAtSearchActivity activity;

    TouchHideKeyboardListener(UserAtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean isShow = activity.keyboardLayout.isKeyboardShowing();
        if (isShow) {
            KeyboardUtils.hideKeyboard(activity.getCurrentFocus());
        }
        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls and
        // handles taps as usual.
        return false;
    }
}

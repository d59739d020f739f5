/*
 * Touch listener that hides the activity's soft keyboard on every touch and returns false, so the
 * event is not consumed and the view still handles it.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener {
    final LoginByAllActivity activity;

    HideKeyboardTouchListener(LoginByAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.ensureHideKeyboard();
        return false;
    }
}

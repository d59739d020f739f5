/*
 * Touch listener that hides the keyboard for whichever view has focus in the fragment's activity,
 * then lets the event continue.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the soft keyboard on any touch. It returns false so the touched view still gets the event.
 */
final class FragmentHideKeyboardTouchListener implements View.OnTouchListener {
    final LoginFragment fragment;

    FragmentHideKeyboardTouchListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // getCurrentFocus returns null when nothing has focus, and that value is passed on as it
        // is.
        this.fragment.hideKeyboard(this.fragment.getActivity().getCurrentFocus());
        return false;
    }
}

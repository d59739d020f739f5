/*
 * Hides the soft keyboard on any touch of the list and returns false so that the list still
 * handles the touch for scrolling. The host activity must be an AppBaseActivity.
 */
package com.eldatia.share.ui.friends;

import android.view.MotionEvent;
import android.view.View;

import com.eldatia.share.ui.AppBaseActivity;

final class KeyboardHideListener implements View.OnTouchListener {
    final FindFriendsFragment fragment;

    KeyboardHideListener(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ((AppBaseActivity) this.fragment.getActivity()).hideKeyboard(v);
        return false;
    }
}

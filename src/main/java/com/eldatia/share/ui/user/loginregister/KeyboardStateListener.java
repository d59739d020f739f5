/*
 * Copies the keyboard visibility reported by KeyboardHeightObserver into the activity's
 * isKeyboardShow flag: true on show, false on hide. The flag only holds the last event received.
 */
package com.eldatia.share.ui.user.loginregister;

import com.eldatia.share.utils.KeyboardHeightObserver;

final class KeyboardStateListener implements KeyboardHeightObserver.KeyboardListener {
    final PinCodeVerifyActivityV2 activity;
    KeyboardStateListener(PinCodeVerifyActivityV2 pinCodeVerifyActivityV2) {
        activity = pinCodeVerifyActivityV2;
    }

    @Override
    public void onKeyboardShown() {
        activity.isKeyboardShow = true;
    }

    @Override
    public void onKeyboardHidden() {
        activity.isKeyboardShow = false;
    }
}

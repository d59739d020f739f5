/*
 * Restricts typed input to ASCII letters, digits, underscore and period, and reports input type 1
 * to the keyboard.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.text.method.DigitsKeyListener;

final class UserIdKeyListener extends DigitsKeyListener {
    final InStatusProfileSettingActivity activity;

    UserIdKeyListener(InStatusProfileSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final char[] getAcceptedChars() {
        return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_.".toCharArray();
    }

    @Override
    public final int getInputType() {
        return 1;
    }
}

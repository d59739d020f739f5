package com.eldatia.share.ui.user.loginregister;

import android.view.View;

/**
 * Empties the phone field; PhoneLoginTextWatcher then hides this button and shrinks the text.
 */
final class ClearNumberClickListener implements View.OnClickListener {

    final PhoneLoginViewManager owner;

    ClearNumberClickListener(PhoneLoginViewManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.phoneEdit.setText("");
    }
}

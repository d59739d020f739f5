/*
 * On click it acts on the fragment's subLogin type: 67 starts performFBlogin and reports event 104
 * with the login_src code, -2 swaps the main login area to a PhoneLoginViewManager, and any other
 * code does nothing.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.View;

import com.eldatia.share.stat.PostReporter;

final class LoginEntryClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginEntryClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int type = this.fragment.subLogin.type;
        if (type == 67) {
            this.fragment.performFBlogin();
            PostReporter.getInstance(104, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
        } else if (type == -2) {
            this.fragment.setSmallEntry(LoginEntry.of(67));
            // The manager is stored on the fragment before switchTo, so the fragment field and the
            // switcher's host are the same object.
            this.fragment.loginViewManager = new PhoneLoginViewManager(this.fragment);
            this.fragment.loginMainView.switchTo(this.fragment.loginViewManager, this.fragment.loginMainContainer);
        }
    }
}

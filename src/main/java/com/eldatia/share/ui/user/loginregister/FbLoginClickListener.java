/*
 * Click handler that forwards every click on its view to the fragment's performFBlogin, without
 * checking the fragment's selected login type.
 */
package com.eldatia.share.ui.user.loginregister;

import android.view.View;

final class FbLoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    FbLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.performFBlogin();
    }
}

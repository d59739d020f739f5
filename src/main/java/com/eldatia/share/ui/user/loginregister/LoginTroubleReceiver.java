/*
 * Broadcast receiver for a login fragment: on the LOGIN_TROUBLE action it tells the fragment's
 * third-party login presenter and then shows feedback.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginTroubleReceiver extends BroadcastReceiver {

    final LoginBaseFragment fragment;

    LoginTroubleReceiver(LoginBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Nothing runs for a fragment that is detached or not added, or when the intent is null.
        if (this.fragment.isDetached() || !this.fragment.isAdded() || intent == null) {
            return;
        }
        if ("com.eldatia.share.action.LOGIN_TROUBLE".equals(intent.getAction())) {
            this.fragment.mThirdPartyLoginPresenter.onLoginTrouble();
            this.fragment.showFeedBack();
        }
    }
}

/*
 * Completes a simple login step on the main thread. When the step's activity is still alive, it
 * runs post-login work, finishes the activity and signals that the login flow is over. Unlike
 * HideProgressFinishTask, it signals the end of the flow only when the activity is alive.
 */
package com.eldatia.share.account;

import android.os.Bundle;

import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.prefs.PrefsHolder;

final class LoginFinishTask implements Runnable {
    final LoginForwardInterseptor.SimpleLoginStep holder;

    LoginFinishTask(LoginForwardInterseptor.SimpleLoginStep step) {
        this.holder = step;
    }

    @Override
    public final void run() {
        if (this.holder.activity != null && !this.holder.activity.isFinishedOrFinishing()) {
            Bundle extra = new Bundle();
            extra.putBoolean("from_login", true);
            LoginUtils.doAfterLogin(this.holder.activity, this.holder.interceptor.mIsFirstLogin);
            this.holder.activity.finish();
            LoginUtils.notifyLoginFlowOver();
        }
        // The pending-login flag is cleared whether or not the activity survived.
        if (PrefsHolder.appStatusPrefs.loginPending.get()) {
            PrefsHolder.appStatusPrefs.loginPending.set(false);
        }
    }
}

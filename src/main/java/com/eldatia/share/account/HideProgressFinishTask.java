/*
 * Ends an asynchronous login step. If its activity is still alive, it hides the progress view,
 * finishes the activity and runs the post-login work with the first-login flag.
 */
package com.eldatia.share.account;

import com.eldatia.share.utils.LoginUtils;

final class HideProgressFinishTask implements Runnable {
    final LoginForwardInterseptor.AsyncLoginStep holder;

    HideProgressFinishTask(LoginForwardInterseptor.AsyncLoginStep step) {
        this.holder = step;
    }

    @Override
    public final void run() {
        if (this.holder.activity != null && !this.holder.activity.isFinishedOrFinishing()) {
            this.holder.activity.hideProgress();
            this.holder.activity.finish();
            LoginUtils.doAfterLogin(this.holder.activity, this.holder.interceptor.mIsFirstLogin);
        }
        // This runs even when the activity is gone, so the login flow is reported as over in every
        // case.
        LoginUtils.notifyLoginFlowOver();
    }
}

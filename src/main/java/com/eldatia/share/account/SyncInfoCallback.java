/*
 * Receives the outcome of the user-info sync that PostLoginRunnable started. Either way it binds
 * the third-party account with the manager's type, userId and urlSwitch. Success and failure
 * differ only in the listener attached, and both listeners continue with handleLoginType, so the
 * login goes on even when the sync fails.
 */
package com.eldatia.share.account;

import com.eldatia.share.utils.LoginUtils;

import sg.bigo.log.LogDelegate;

final class SyncInfoCallback implements LoginUtils.LoginCallback {
    final PostLoginRunnable postLogin;

    SyncInfoCallback(PostLoginRunnable postLogin) {
        this.postLogin = postLogin;
    }

    @Override
    public final void onSuccess() {
        LogDelegate.info(LoginManager.TAG, "updateSocialInfo mAccountType=" + this.postLogin.manager.accountType + ", mCurrentUidName = " + this.postLogin.manager.userId + ", mCurrentUrlSwitch=" + this.postLogin.manager.urlSwitch);
        AccountInfoUpdater.bindAccount(this.postLogin.manager.context, this.postLogin.manager.accountType, this.postLogin.manager.userId, this.postLogin.manager.urlSwitch, false, new SyncSuccessCallback(this));
    }

    @Override
    public final void onFailure() {
        LogDelegate.info(LoginManager.TAG, "onSyncMyInfoFail");
        AccountInfoUpdater.bindAccount(this.postLogin.manager.context, this.postLogin.manager.accountType, this.postLogin.manager.userId, this.postLogin.manager.urlSwitch, false, new SyncFailureCallback(this));
    }
}

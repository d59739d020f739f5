/*
 * Runs on the UI thread after a successful third-party login and decides whether the user info
 * must be synced before the flow continues. When a sync is needed, SyncInfoCallback takes over: it
 * binds the account, and its listeners then call handleLoginType. Otherwise handleLoginType runs
 * at once. handleLoginType starts the Facebook profile fetch and the stat event, forwards the
 * login when the avatar state allows, and records the login type.
 */
package com.eldatia.share.account;

import android.text.TextUtils;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.prefs.LoginThirdPrefs;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class PostLoginRunnable implements Runnable {
    final int accountType;
    final String userName;
    final LoginManager manager;

    PostLoginRunnable(LoginManager manager, int accountType, String userName) {
        this.manager = manager;
        this.accountType = accountType;
        this.userName = userName;
    }

    @Override
    public final void run() {
        boolean needSync;
        LoginUtils.onLoginSucceeded(this.accountType, this.manager.isFirstLogin);
        try {
            // A first login, an empty nickname, or an unbound service all force a sync.
            needSync = this.manager.isFirstLogin || TextUtils.isEmpty(ConfigServiceProxy.getNickName());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            needSync = true;
        }
        if (needSync) {
            // Assigned before syncMyUserInfo starts, so the sync outcome is handled by
            // SyncInfoCallback.
            LoginUtils.loginCallback = new SyncInfoCallback(this);
            LogDelegate.info(LoginManager.TAG, "LoginUtils.syncMyUserInfo");
            LoginUtils.syncMyUserInfo(AppContextHolder.getContext(), true, true);
        } else {
            handleLoginType(this.accountType);
        }
    }

    final void handleLoginType(int loginType) {
        // Stays -1 for any type other than 67, and -1 is still written to the prefs at the end.
        int type = -1;
        switch (loginType) {
            case 67:
                type = 1;
                this.manager.mainHandler.post(new FacebookProfileFetcher(this.manager));
                if (this.manager.isFirstLogin) {
                    BLiveStatApi.getInstance();
                    BLiveStatApi.reportEventNow("fb");
                } else {
                    BLiveStatApi.getInstance();
                    BLiveStatApi.reportEvent("fb");
                }
                LogDelegate.info(LoginManager.TAG, "doLoginForward");
                // The forward runs when no avatar was picked, or when an avatar upload is pending
                // and login has succeeded; otherwise pendingLogin stays set. The byte flag is 1
                // for type 67 and 0 for anything else.
                if (!this.manager.hasChangedAvatar || (this.manager.avatarUploadPending && this.manager.loginSucceeded)) {
                    new LoginForwardInterseptor(this.manager.accountType, (byte) (this.manager.accountType == 67 ? 1 : 0), this.manager.isFirstLogin, this.manager.activity, this.manager.token).execute();
                    LoginManager.pendingLogin = null;
                }
                break;
        }
        LoginThirdPrefs.setLoginType(this.manager.context, type);
    }
}

/*
 * First stage of the other-account login. On result 0 it updates the stored user state, resets the
 * linkd connector when the account changed, registers OtherAccountLinkdCallback for the connection
 * and reports success at once. On any other code it logs, ends the session statistics and reports
 * failure with the result data.
 */
package com.eldatia.share.proto;

import android.os.Bundle;

import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.utils.storage.EnvClient;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

/**
 * First-stage callback for other account login
 */
final class OtherAccountLoginCallback implements BundleListener {
    final LoginManager loginManager;
    final int loginType;
    final String account;
    final LoginResultListener callback;

    OtherAccountLoginCallback(LoginManager loginManager, int loginType,
                              String account, LoginResultListener callback) {
        this.loginManager = loginManager;
        this.loginType = loginType;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public final void handleBundle(Bundle bundle) {
        // No default is given, so a bundle without the key reads as 0 and takes the success path.
        int resultCode = bundle.getInt("result_code");
        if (resultCode == 0) {
            boolean accountChanged = bundle.getBoolean("account_changed", false);
            // Login type 144 maps to state 2, and every other type maps to 100.
            int configType = loginType == 144 ? 2 : 100;
            EnvClient.updateUserState(loginManager.context,
                    loginManager.config.getUid(), configType);
            if (accountChanged) {
                // The reset runs before the listener is registered for this account.
                loginManager.linkdConnector.reset();
            }
            loginManager.linkdConnector.registerListener(account,
                    new OtherAccountLinkdCallback(this));
            loginManager.notifyResult(callback, true, 0, null);
        } else {
            String resultData = bundle.getString("result_data");
            LogDelegate.info("like-biz",
                    "loginbyOtherAccount onOpFailed:" + resultCode
                            + ", data=" + resultData);
            SessionStatManager.getInstance().markSessionEnd(account, resultCode);
            loginManager.notifyResult(callback, false, resultCode, resultData);
        }
    }
}

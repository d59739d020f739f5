/*
 * First stage of the PIN code login. On result 0 it stores user state 1, resets the linkd
 * connector when the account changed, registers PinCodeLinkdCallback and reports success right
 * away without waiting for linkd. Otherwise it logs the code, ends the session statistics and
 * reports failure with no data.
 */
package com.eldatia.share.proto;

import android.os.Bundle;

import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.utils.storage.EnvClient;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

/**
 * First-stage callback for pin code login
 */
final class PinCodeLoginCallback implements BundleListener {
    final LoginManager loginManager;
    final String account;
    final LoginResultListener callback;

    PinCodeLoginCallback(LoginManager loginManager, String account,
                         LoginResultListener callback) {
        this.loginManager = loginManager;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public final void handleBundle(Bundle bundle) {
        // No default is given, so a missing key reads as 0 and counts as success.
        int resultCode = bundle.getInt("result_code");
        if (resultCode == 0) {
            // This is the same state value the password login stores.
            EnvClient.updateUserState(loginManager.context,
                    loginManager.config.getUid(), 1);
            boolean accountChanged = bundle.getBoolean("account_changed", false);
            LogDelegate.verbose("LoginManager",
                    "loginWithPinCode onOpSuccess, accountChanged="
                            + accountChanged);
            if (accountChanged) {
                loginManager.linkdConnector.reset();
            }
            loginManager.linkdConnector.registerListener(account,
                    new PinCodeLinkdCallback(this));
            // Success is reported here, after the listener is registered, rather than by the linkd
            // stage.
            loginManager.notifyResult(callback, true, 0, null);
        } else {
            LogDelegate.verbose("LoginManager",
                    "loginWithPinCode onOpFailed:" + resultCode);
            SessionStatManager.getInstance().markSessionEnd(account, resultCode);
            loginManager.notifyResult(callback, false, resultCode, null);
        }
    }
}

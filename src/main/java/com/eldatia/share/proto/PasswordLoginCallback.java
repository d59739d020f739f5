/*
 * Second stage of the password login, run on the server's answer to the named login. On success it
 * stores user state 1, resets the linkd connector if the account changed, and waits for linkd
 * through PasswordLinkdCallback, which reports the result. On failure it ends the session
 * statistics and reports failure at once.
 */
package com.eldatia.share.proto;

import android.os.Bundle;

import com.eldatia.share.utils.storage.EnvClient;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

/**
 * Second-stage callback for username/password login
 */
final class PasswordLoginCallback implements BundleListener {
    final PasswordSaltCallback passwordCallbackParent;

    PasswordLoginCallback(PasswordSaltCallback callbackParent) {
        passwordCallbackParent = callbackParent;
    }

    @Override
    public final void handleBundle(Bundle bundle) {
        int resultCode = bundle.getInt("result_code", 12);
        String resultData = bundle.getString("result_data");
        LogDelegate.info("LoginManager",
                "YYClient doLogin with password resultCode=" + resultCode
                        + ", resultData=" + resultData);
        // Success is not reported here; the caller hears of it only after the linkd stage.
        if (resultCode == 0) {
            EnvClient.updateUserState(passwordCallbackParent.loginManager.context,
                    passwordCallbackParent.loginManager.config.getUid(), 1);
            if (bundle.getBoolean("account_changed", false)) {
                passwordCallbackParent.loginManager.linkdConnector
                        .reset();
            }
            // resultData is handed on so that a later linkd failure can still report it.
            passwordCallbackParent.loginManager.linkdConnector.registerListener(
                    passwordCallbackParent.account, new PasswordLinkdCallback(this, resultData));
        } else {
            SessionStatManager.getInstance().markSessionEnd(
                    passwordCallbackParent.account, resultCode);
            passwordCallbackParent.loginManager.notifyResult(
                    passwordCallbackParent.callback, false, resultCode,
                    resultData);
        }
    }
}

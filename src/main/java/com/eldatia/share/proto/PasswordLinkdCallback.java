/*
 * Last stage of the password login: once linkd answers, it closes the session statistics for the
 * account and reports the final result through the LoginManager held by the first stage.
 */
package com.eldatia.share.proto;

import android.os.Bundle;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

/**
 * Third-stage callback for username/password login linkd
 */
final class PasswordLinkdCallback implements BundleListener {
    final PasswordLoginCallback passwordLoginParent;
    /**
     * Result data saved from the bundle that PasswordLoginCallback received.
     */
    final String resultData;

    PasswordLinkdCallback(PasswordLoginCallback parent, String data) {
        passwordLoginParent = parent;
        resultData = data;
    }

    @Override
    public final void handleBundle(Bundle bundle) {
        // A missing code reads as 12, which counts as a failure.
        int resultCode = bundle.getInt("result_code", 12);
        SessionStatManager.getInstance().markSessionEnd(
                passwordLoginParent.passwordCallbackParent.account, resultCode);
        LogDelegate.info("LoginManager",
                "YYClient doLogin with password connect linkd resultCode ="
                        + resultCode);
        if (resultCode == 0) {
            passwordLoginParent.passwordCallbackParent.loginManager.notifyResult(
                    passwordLoginParent.passwordCallbackParent.callback, true, 0, null);
        } else {
            // The failure carries resultData from the login stage, not data from this bundle.
            passwordLoginParent.passwordCallbackParent.loginManager.notifyResult(
                    passwordLoginParent.passwordCallbackParent.callback, false,
                    resultCode, resultData);
        }
    }
}

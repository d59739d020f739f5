/*
 * First stage of the password login. With the salt from the bundle, it encrypts the password
 * through DeviceInfoUtils and sends the named login with PasswordLoginCallback as the next stage.
 * If the salt request failed, it ends the session statistics and reports failure with no data.
 */
package com.eldatia.share.proto;

import android.os.Bundle;

import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.utils.DeviceInfoUtils;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

/**
 * First-stage callback for username/password login - salt retrieval
 */
final class PasswordSaltCallback implements BundleListener {
    final LoginManager loginManager;
    final String password;
    final String account;
    final String identifier;
    final LoginResultListener callback;

    PasswordSaltCallback(LoginManager loginManager, String password,
                         String account, String identifier, LoginResultListener callback) {
        this.loginManager = loginManager;
        this.password = password;
        this.account = account;
        this.identifier = identifier;
        this.callback = callback;
    }

    @Override
    public final void handleBundle(Bundle bundle) {
        // A missing code reads as 12, so a bundle without it fails.
        int resultCode = bundle.getInt("result_code", 12);
        byte[] salt = bundle.getByteArray("salt");
        if (resultCode == 0) {
            // Only the salt length is logged, never its bytes.
            LogDelegate.verbose("LoginManager",
                    "YYClient doLogin with password onGetPasswordSaltSucceed salt="
                            + salt.length);
            String encrypted = DeviceInfoUtils.encryptPassword(password, salt);
            // The account, identifier and caller's callback stay on this object, and the later
            // stages reach them through the parent chain.
            loginManager.protocolService.sendNamed(account, identifier,
                    encrypted, new PasswordLoginCallback(this));
        } else {
            SessionStatManager.getInstance().markSessionEnd(account, resultCode);
            loginManager.notifyResult(callback, false, resultCode, null);
        }
    }
}

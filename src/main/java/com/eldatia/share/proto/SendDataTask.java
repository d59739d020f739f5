package com.eldatia.share.proto;

import com.eldatia.share.proto.adapter.LoginResultListener;

/**
 * Task for sending login data
 */
final class SendDataTask implements Runnable {
    final LoginManager loginManager;
    final LoginResultListener callback;
    final long uid;
    final byte[] key;
    final String token;

    SendDataTask(LoginManager loginManager, LoginResultListener callback,
                 long uid, byte[] key, String token) {
        this.loginManager = loginManager;
        this.callback = callback;
        this.uid = uid;
        this.key = key;
        this.token = token;
    }

    @Override
    public final void run() {
        // Runs the device-verify login with the uid, key and token captured at construction.
        loginManager.loginWithDeviceVerify(callback, uid, key, token);
    }
}

package com.eldatia.share.proto;

import com.eldatia.share.proto.adapter.LoginResultListener;

/**
 * Task for sending login command
 */
final class SendCommandTask implements Runnable {
    final LoginManager loginManager;
    final LoginResultListener callback;
    final String account;
    final String password;

    SendCommandTask(LoginManager loginManager, LoginResultListener callback,
                    String account, String password) {
        this.loginManager = loginManager;
        this.callback = callback;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void run() {
        // Runs the password login with the account and password captured at construction.
        loginManager.loginWithPassword(callback, account, password);
    }
}

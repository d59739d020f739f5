/*
 * Runnable that defers a login, passing the captured account, password, type and token to
 * LoginManager.doLoginInternal.
 */
package com.eldatia.share.proto;

import com.eldatia.share.proto.adapter.LoginResultListener;

/**
 * Task for sending login message
 */
final class SendMessageTask implements Runnable {
    final LoginManager loginManager;
    final LoginResultListener callback;
    final String account;
    final String password;
    /**
     * Kept as an int until run narrows it.
     */
    final int type;
    final String token;

    SendMessageTask(LoginManager loginManager, LoginResultListener callback,
                    String account, String password, int type, String token) {
        this.loginManager = loginManager;
        this.callback = callback;
        this.account = account;
        this.password = password;
        this.type = type;
        this.token = token;
    }

    @Override
    public final void run() {
        // type is narrowed to short, so values above 32767 wrap; for example, 40000 becomes
        // -25536.
        loginManager.doLoginInternal(callback, account, password,
                (short) type, token);
    }
}

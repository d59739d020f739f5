/*
 * Runnable that defers a PIN login, calling LoginManager.loginWithPin with the captured callback,
 * uid and key.
 */
package com.eldatia.share.proto;

import com.eldatia.share.proto.adapter.LoginResultListener;

/**
 * Relogin task
 */
final class ReloginTask implements Runnable {
    final LoginManager loginManager;
    final LoginResultListener callback;
    final long uid;
    final byte[] key;
    final boolean flag;

    ReloginTask(LoginManager loginManager, LoginResultListener callback, long uid,
                byte[] key, boolean flag) {
        this.loginManager = loginManager;
        this.callback = callback;
        this.uid = uid;
        // The key array is kept by reference, not copied.
        this.key = key;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // The stored flag is ignored; loginWithPin always gets false.
        loginManager.loginWithPin(callback, uid, key, false);
    }
}

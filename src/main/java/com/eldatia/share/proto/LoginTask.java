/*
 * Runnable that defers a PIN registration: the constructor captures every argument, and run passes
 * them to LoginManager.registerWithPin unchanged.
 */
package com.eldatia.share.proto;

import com.eldatia.share.proto.adapter.LoginResultListener;

/**
 * Login task for handling login operation
 */
final class LoginTask implements Runnable {
    final LoginManager loginManager;
    final LoginResultListener callback;
    final byte[] key;
    final long uid;
    final boolean flag;
    final String[] names;
    final String[] values;
    final String extra;

    LoginTask(LoginManager loginManager, LoginResultListener callback,
              byte[] key, long uid, boolean flag, String[] names, String[] values, String extra) {
        this.loginManager = loginManager;
        this.callback = callback;
        this.key = key;
        this.uid = uid;
        this.flag = flag;
        this.names = names;
        this.values = values;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The arguments are passed in the order the constructor takes them; the arrays are held by
        // reference, so any change the caller makes before run is seen here.
        loginManager.registerWithPin(callback, key, uid, flag, names, values, extra);
    }
}

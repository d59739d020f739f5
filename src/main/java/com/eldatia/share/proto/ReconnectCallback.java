/*
 * Handles the result of a reconnect login: it clears the LoginManager's in-progress flag, ends the
 * session statistics for the account and logs how long the reconnect took.
 */
package com.eldatia.share.proto;

import android.os.Bundle;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

/**
 * Callback for reconnect login
 */
final class ReconnectCallback implements BundleListener {
    final LoginManager loginManager;
    final String account;
    final long startTime;

    ReconnectCallback(LoginManager loginManager, String account, long startTime) {
        this.loginManager = loginManager;
        this.account = account;
        this.startTime = startTime;
    }

    @Override
    public final void handleBundle(Bundle bundle) {
        // The flag is cleared first, on success and failure alike, so it never stays set once a
        // result arrives.
        loginManager.loggingIn.set(false);
        int resultCode = bundle.getInt("result_code", 12);
        SessionStatManager.getInstance().markSessionEnd(account, resultCode);
        if (resultCode == 0) {
            // startTime must come from SystemClock.elapsedRealtime for the difference to hold; for
            // example, a start of 10000 read at 10250 logs 250.
            LogDelegate.info("LoginManager",
                    "doReconnect success, wake up:"
                            + (SystemClock.elapsedRealtime() - startTime));
        } else {
            LogDelegate.info("LoginManager",
                    "doReconnect failed reason=" + resultCode + ", wake up:"
                            + (SystemClock.elapsedRealtime() - startTime));
        }
    }
}

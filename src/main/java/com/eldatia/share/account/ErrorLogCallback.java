/*
 * Error handler of the background network check started by LoginChannel.startLogin: the Throwable
 * it receives is logged with its full stack trace under the LoginChannel tag.
 */
package com.eldatia.share.account;

import android.util.Log;

import sg.bigo.common.callback.ValueCallback2;
import sg.bigo.log.LogDelegate;

final class ErrorLogCallback implements ValueCallback2 {
    final LoginChannel owner;

    ErrorLogCallback(LoginChannel loginChannel) {
        owner = loginChannel;
    }

    @Override
    public final void accept(Object throwableObj) {
        LogDelegate.error("LoginChannel", Log.getStackTraceString((Throwable) throwableObj));
    }
}

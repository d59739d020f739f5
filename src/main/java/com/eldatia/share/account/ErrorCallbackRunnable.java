/*
 * Delivers a stored error code to the helper's pending callback when run. It does nothing if that
 * callback has been cleared by then.
 */
package com.eldatia.share.account;

final class ErrorCallbackRunnable implements Runnable {
    final int code;
    final FacebookLoginHelper owner;

    ErrorCallbackRunnable(FacebookLoginHelper helper, int errorCode) {
        this.owner = helper;
        this.code = errorCode;
    }

    @Override
    public final void run() {
        if (this.owner.pendingCallback != null) {
            this.owner.pendingCallback.onError(this.code);
        }
    }
}

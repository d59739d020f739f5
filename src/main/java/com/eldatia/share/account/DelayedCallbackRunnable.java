/*
 * Forwards a token string to the helper's pending callback when run. TokenCallback posts it 500 ms
 * after a token arrives, and nothing is delivered if the callback was cleared in the meantime.
 */
package com.eldatia.share.account;

final class DelayedCallbackRunnable implements Runnable {
    final TokenCallback parent;
    final String result;

    DelayedCallbackRunnable(TokenCallback callback, String tokenVal) {
        this.parent = callback;
        this.result = tokenVal;
    }

    @Override
    public final void run() {
        if (this.parent.owner.pendingCallback != null) {
            this.parent.owner.pendingCallback.onTokenReady(this.result);
        }
    }
}

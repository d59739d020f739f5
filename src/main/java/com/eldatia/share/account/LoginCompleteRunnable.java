/*
 * Final main-thread step of the Facebook profile sync. It walks the callback chain (update
 * callback, profile callback, parser, fetch runnable) back to the helper, hands it the token
 * string and then tells the helper that user info is synced.
 */
package com.eldatia.share.account;

final class LoginCompleteRunnable implements Runnable {
    final UserInfoUpdateCallback parent;

    LoginCompleteRunnable(UserInfoUpdateCallback callback) {
        this.parent = callback;
    }

    @Override
    public final void run() {
        if (this.parent.parent.parent.parent.owner.pendingCallback != null) {
            this.parent.parent.parent.parent.owner.pendingCallback.onTokenReady(this.parent.parent.parent.parent.token.getToken());
            this.parent.parent.parent.parent.owner.onUserInfoSynced();
        }
    }
}

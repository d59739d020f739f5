/*
 * Listens for the result of exchanging a Facebook access token for an account token. Errors go
 * straight to the helper's pending callback. A ready token is first confirmed to the helper when
 * it is not on the login path, and then delivered 500 ms later on the main handler.
 */
package com.eldatia.share.account;

import com.facebook.AccessToken;

final class TokenCallback implements AccountInfoUpdater.AccountListener {
    final boolean fromLogin;
    final FacebookLoginHelper owner;
    final AccessToken token;

    TokenCallback(FacebookLoginHelper helper, boolean isFromLogin, AccessToken accessToken) {
        this.owner = helper;
        this.fromLogin = isFromLogin;
        this.token = accessToken;
    }

    @Override
    public final void onError(int error) {
        if (this.owner.pendingCallback != null) {
            this.owner.pendingCallback.onError(error);
        }
    }

    @Override
    public final void onTokenReady(String tokenVal) {
        if (!this.fromLogin) {
            this.owner.onTokenConfirmed(this.token);
        }
        // The delayed DelayedCallbackRunnable checks pendingCallback again at delivery time, so a
        // callback cleared within the 500 ms receives nothing.
        this.owner.mainHandler.postDelayed(new DelayedCallbackRunnable(this, tokenVal), 500L);
    }
}

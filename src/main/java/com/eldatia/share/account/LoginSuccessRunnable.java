package com.eldatia.share.account;

import com.facebook.AccessToken;

/**
 * Main-thread step of a successful Facebook login: hands the token to handleLoginSuccess.
 */
final class LoginSuccessRunnable implements Runnable {
    final FacebookLoginHelper helper;
    final AccessToken token;

    LoginSuccessRunnable(FacebookLoginHelper helper, AccessToken token) {
        this.helper = helper;
        this.token = token;
    }

    @Override
    public final void run() {
        // The helper and token are fixed at construction, so a posted run always uses the login
        // that created it.
        FacebookLoginHelper.handleLoginSuccess(helper, token);
    }
}

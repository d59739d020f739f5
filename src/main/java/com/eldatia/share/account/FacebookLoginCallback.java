/*
 * Receives the Facebook SDK login outcome and routes it into FacebookLoginHelper. A success with a
 * live activity goes one of two ways, chosen by the helper's isLoginMode flag. In auth mode it
 * stores the user id, marks the login token and hands the access token to onAuthTokenReceived. In
 * login mode it passes the token to loginWithToken. Cancel and error both report failure to the
 * helper, with codes 1 and 2, and they send a stat event only in login mode.
 */
package com.eldatia.share.account;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.PostReporter;

import java.util.Set;

import sg.bigo.log.LogDelegate;

final class FacebookLoginCallback implements FacebookCallback {
    final FacebookLoginHelper owner;

    FacebookLoginCallback(FacebookLoginHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void onSuccess(Object response) {
        LoginResult result = (LoginResult) response;
        // Results that arrive after the activity is cleared are dropped.
        if (this.owner.activity != null) {
            AccessToken accessToken = result.getAccessToken();
            Set<String> permissions = result.getAccessToken().getPermissions();
            LogDelegate.info(FacebookLoginHelper.TAG, "get permission " + permissions + " isLogin=" + this.owner.isLoginMode);
            if (!this.owner.isLoginMode) {
                this.owner.userName = accessToken.getUserId();
                // loginToken is set to the literal "1", the same marker ProfileUpdateCallback
                // writes before composing third-party info.
                this.owner.loginToken = "1";
                String token = accessToken.getToken();
                LogDelegate.debug(FacebookLoginHelper.TAG, "facebook auth onSuccess token" + accessToken);
                com.facebook.FacebookSdk.setClientToken(token);
                this.owner.onAuthTokenReceived(accessToken);
            }
            // This is tested separately rather than as an else, so isLoginMode is read again after
            // the auth branch has run.
            if (this.owner.isLoginMode) {
                this.owner.loginWithToken(accessToken);
            }
        }
    }

    @Override
    public final void onCancel() {
        if (this.owner.isLoginMode) {
            ((LikeBaseReporter) PostReporter.getInstance(503, PostReporter.class)).with("3rd_party_auth_error", "oncancel");
        }
        // Code 1 marks a user cancel, as opposed to code 2 for an SDK error.
        this.owner.onLoginFailed(1);
        LogDelegate.error(FacebookLoginHelper.TAG, "facebook auth canceled");
    }

    @Override
    public final void onError(FacebookException exception) {
        if (this.owner.isLoginMode) {
            ((LikeBaseReporter) PostReporter.getInstance(503, PostReporter.class)).with("3rd_party_auth_error", "FacebookException=" + exception);
        }
        this.owner.onLoginFailed(2);
        LogDelegate.error(FacebookLoginHelper.TAG, "facebook auth failed error" + exception);
        // An authorization error while a token is still cached logs the SDK out, which clears that
        // token before the next attempt.
        if ((exception instanceof FacebookAuthorizationException) && AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }
}

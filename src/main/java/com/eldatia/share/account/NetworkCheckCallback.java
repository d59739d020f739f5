/*
 * Receives the connectivity result of LoginChannel's background check. When connected, it makes
 * sure the channel holds the shared CallbackManager, creates a new FacebookLoginHelper and starts
 * the login; otherwise it shows the no-network toast.
 */
package com.eldatia.share.account;

import com.eldatia.share.R;

import sg.bigo.common.ToastUtils;
import sg.bigo.common.callback.ValueCallback2;

final class NetworkCheckCallback implements ValueCallback2 {
    final LoginChannel owner;

    NetworkCheckCallback(LoginChannel loginChannel) {
        owner = loginChannel;
    }

    @Override
    public final void accept(Object boolObj) {
        Boolean isNetworkAvailable = (Boolean) boolObj;
        if (isNetworkAvailable) {
            if (owner.callbackManager == null) {
                owner.callbackManager = FacebookLoginHelper.getCallbackManager();
            }
            owner.facebookHelper = new FacebookLoginHelper(owner.activity);
            owner.facebookHelper.loginWithFacebook(owner.callbackManager);
        } else {
            ToastUtils.showToastResId(R.string.nonetwork, 0);
        }
    }
}

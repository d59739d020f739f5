/*
 * Receives a login result over Binder and hands it, with the wrapped listener, to CallbackPoster.
 * Each method then clears its reference, so the adapter holds the listener only until the first
 * result.
 */
package com.eldatia.share.proto.adapter;

import com.eldatia.share.utils.CallbackPoster;

public final class LoginResultAdapter extends LoginResultListener.Stub {
    private LoginResultListener listener;

    public LoginResultAdapter(LoginResultListener l) {
        this.listener = l;
    }

    public final void onLoginSuccess() {
        CallbackPoster.postFeedResult(this.listener);
        this.listener = null;
    }

    public final void onLoginFailed(int code, String msg) {
        CallbackPoster.postFeedResultInfo(this.listener, code, msg);
        this.listener = null;
    }
}

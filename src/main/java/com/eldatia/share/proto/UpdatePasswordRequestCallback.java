/*
 * Receives the answer to a password update verification: a response goes to
 * LoginManager.handleVerifyResponse, and a timeout reports code 13 to the listener.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;


import sg.bigo.sdk.network.account.pcs.AccountVerifyRes;
import sg.bigo.svcapi.RequestCallback;

/**
 * RequestCallback for update password verification
 */
final class UpdatePasswordRequestCallback extends
        RequestCallback<AccountVerifyRes> {
    final LoginManager loginManager;
    final ResultListener listener;

    UpdatePasswordRequestCallback(LoginManager loginManager,
                                  ResultListener listener) {
        this.loginManager = loginManager;
        this.listener = listener;
    }

    @Override
    public final void onResponse(AccountVerifyRes response) {
        LoginManager.handleVerifyResponse(response, listener);
    }

    @Override
    public final void onTimeout() {
        // A null listener makes the timeout silent; a RemoteException from it is printed, not
        // thrown.
        if (listener != null) {
            try {
                listener.onCompleteWithCode(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

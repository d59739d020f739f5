/*
 * Receives the login result Bundle and closes the session statistics for the request id. It then
 * forwards the outcome to the caller's LoginResultListener, if one was given.
 */
package com.eldatia.share.proto.adapter;

import android.os.Bundle;
import android.os.RemoteException;

import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

final class LoginCallback implements BundleListener {
    final LinkdServiceImpl owner;
    final String requestId;
    final LoginResultListener listener;

    LoginCallback(LinkdServiceImpl owner, String requestId, LoginResultListener listener) {
        this.owner = owner;
        this.requestId = requestId;
        this.listener = listener;
    }

    public final void handleBundle(Bundle data) {
        // Bundle.getInt returns 0 when result_code is absent, so a Bundle without it is treated as
        // success.
        int loginCode = data.getInt("result_code");
        SessionStatManager.getInstance().markSessionEnd(this.requestId, loginCode);
        String msg = data.getString("result_data");
        if (this.listener != null) {
            // Only code 0 counts as success. Any other code goes with the message to
            // onLoginFailed, and a RemoteException from the listener is printed, not rethrown.
            if (loginCode == 0) {
                try {
                    this.listener.onLoginSuccess();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            try {
                this.listener.onLoginFailed(loginCode, msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

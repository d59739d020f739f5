/*
 * Receives the result bundle of a bind-status request and closes the request's stat session with
 * the result code. It then passes the phone number and the two flags to the caller's
 * BindStatusListener: onSuccess when the code is 0, otherwise onFailure with the code.
 */
package com.eldatia.share.proto.lbs;

import android.os.Bundle;
import android.os.RemoteException;

import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

final class BindStatusCallback implements BundleListener {
    final BindStatusListener listener;
    final LbsServiceImpl owner;
    final String requestId;

    BindStatusCallback(LbsServiceImpl owner, String record_id, BindStatusListener CALLBACK) {
        this.owner = owner;
        this.requestId = record_id;
        this.listener = CALLBACK;
    }

    @Override
    public final void handleBundle(Bundle msg) {
        int code = msg.getInt("result_code");
        // The session is ended before the listener is called, so the stat record is closed even
        // when delivery to the listener fails.
        SessionStatManager.getInstance().markSessionEnd(this.requestId, code);
        long phoneNum = msg.getLong("phone_number");
        boolean isUserRegistered = msg.getBoolean("user_registered");
        boolean isPasswordSet = msg.getBoolean("user_password_set");
        try {
            if (code == 0) {
                this.listener.onSuccess(phoneNum, isUserRegistered, isPasswordSet);
            } else {
                this.listener.onFailure(phoneNum, code);
            }
        } catch (RemoteException e) {
            // A failed delivery is only printed, so the result is lost for that caller and nothing
            // retries it.
            e.printStackTrace();
        }
    }
}

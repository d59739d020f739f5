/*
 * Handles the answer to a pin-code request. It reads the code, template text, reqid and gateway
 * from the bundle, ends the stat session, and calls onSuccess on code 0 or onFailure with the code
 * otherwise.
 */
package com.eldatia.share.proto.lbs;

import android.os.Bundle;
import android.os.RemoteException;

import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

final class SmsCodeCallback implements BundleListener {
    final PinCodeListener listener;
    final LbsServiceImpl owner;
    final String requestId;

    SmsCodeCallback(LbsServiceImpl owner, String record_id, PinCodeListener CALLBACK) {
        this.owner = owner;
        this.requestId = record_id;
        this.listener = CALLBACK;
    }

    @Override
    public final void handleBundle(Bundle data) {
        int result_code = data.getInt("result_code");
        String text = data.getString("sms_template");
        // The reqid long is held here as expireTime, and the gateway string is sent in onSuccess's
        // checksum position.
        long expireTime = data.getLong("reqid");
        String gateway = data.getString("gateway");
        SessionStatManager.getInstance().markSessionEnd(this.requestId, result_code);
        try {
            if (result_code == 0) {
                // On this branch result_code is always 0, and that 0 is what goes to the listener.
                this.listener.onSuccess(text, result_code, expireTime, gateway);
            } else {
                this.listener.onFailure(result_code);
            }
        } catch (RemoteException e) {
            // A failed delivery is printed, and the result is dropped.
            e.printStackTrace();
        }
    }
}

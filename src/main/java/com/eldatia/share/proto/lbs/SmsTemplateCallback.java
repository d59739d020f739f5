/*
 * Handles the answer to an SMS-template request. It ends the stat session with the bundle's result
 * code, then passes the template text to the listener on code 0, or only the code otherwise.
 */
package com.eldatia.share.proto.lbs;

import android.os.Bundle;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListenerEx;

import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

final class SmsTemplateCallback implements BundleListener {
    final ResultListenerEx listener;
    final LbsServiceImpl owner;
    final String requestId;

    SmsTemplateCallback(LbsServiceImpl owner, String record_id, ResultListenerEx CALLBACK) {
        this.owner = owner;
        this.requestId = record_id;
        this.listener = CALLBACK;
    }

    @Override
    public final void handleBundle(Bundle data) {
        int result_code = data.getInt("result_code");
        String smsTemplate = data.getString("sms_template");
        // The session is ended before the listener is called, so failed delivery cannot leave it
        // open.
        SessionStatManager.getInstance().markSessionEnd(this.requestId, result_code);
        try {
            if (result_code == 0) {
                // On success the code passed along is always 0, next to the template string.
                this.listener.onResultWithMessage(smsTemplate, result_code);
            } else {
                this.listener.onResultCode(result_code);
            }
        } catch (RemoteException e) {
            // A delivery failure is only printed; the template is not resent.
            e.printStackTrace();
        }
    }
}

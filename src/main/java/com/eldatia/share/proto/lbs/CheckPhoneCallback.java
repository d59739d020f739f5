/*
 * Turns the bundle that answers a phone check into a call on the caller's CheckPhoneListener.
 * Result code 0 gives onSuccess with the cookie and salt bytes. Any other code gives onFailure
 * with the same bytes plus the previous user's nick. The stat session opened for the request is
 * ended first with the same code.
 */
package com.eldatia.share.proto.lbs;

import android.os.Bundle;
import android.os.RemoteException;

import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

final class CheckPhoneCallback implements BundleListener {
    final CheckPhoneListener listener;
    final LbsServiceImpl owner;
    final String requestId;

    CheckPhoneCallback(LbsServiceImpl owner, String record_id, CheckPhoneListener CALLBACK) {
        this.owner = owner;
        this.requestId = record_id;
        this.listener = CALLBACK;
    }

    @Override
    public final void handleBundle(Bundle data) {
        int result_code = data.getInt("result_code");
        byte[] cookie = data.getByteArray("cookie");
        byte[] chars = data.getByteArray("salt");
        String prevPhoneUserNick = data.getString("prevPhoneUserNick");
        // The bundle fields are read before the session is ended, and the session is ended before
        // the listener runs, so a delivery failure cannot leave it open.
        SessionStatManager.getInstance().markSessionEnd(this.requestId, result_code);
        try {
            if (result_code == 0) {
                this.listener.onSuccess(cookie, chars);
            } else {
                this.listener.onFailure(result_code, cookie, chars, prevPhoneUserNick);
            }
        } catch (RemoteException e) {
            // A failed delivery is printed, and the result is not resent.
            e.printStackTrace();
        }
    }
}

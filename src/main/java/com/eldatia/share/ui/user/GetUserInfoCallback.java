/*
 * Passes a pin-code update reply to the manager's static handler with the listener. On timeout it
 * calls the listener's onFailure with 13 when a listener exists; a RemoteException from that call
 * is printed and otherwise dropped.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.proto.user.TelPinUpdateRes;
import sg.bigo.svcapi.RequestCallback;

final class GetUserInfoCallback extends RequestCallback<TelPinUpdateRes> {
    final AppUserManager owner;
    final PinCodeListener listener;

    GetUserInfoCallback(AppUserManager owner, PinCodeListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResponse(TelPinUpdateRes response) {
        AppUserManager.handlePinCodeRes(response, this.listener);
    }

    @Override
    public final void onTimeout() {
        if (this.listener != null) {
            try {
                this.listener.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

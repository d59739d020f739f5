/*
 * Handles a pin-code update reply exactly as GetUserInfoCallback does: the reply goes to the
 * manager's static handler, and a timeout reports 13 through onFailure. A RemoteException from the
 * listener is only printed.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.proto.user.TelPinUpdateRes;
import sg.bigo.svcapi.RequestCallback;

final class GetUserInfoRetryCallback extends RequestCallback<TelPinUpdateRes> {
    final AppUserManager owner;
    final PinCodeListener listener;

    GetUserInfoRetryCallback(AppUserManager owner, PinCodeListener listener) {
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

/*
 * Passes a user-name map reply to the manager's static handler with the listener. On timeout it
 * logs a debug line and reports 13 through the listener's onResult, when a listener exists; a
 * RemoteException from that call is only printed.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.MapResultListener;
import com.eldatia.share.proto.user.UserNameMapRes;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class GetUserLocationCallback extends RequestCallback<UserNameMapRes> {
    final AppUserManager owner;
    final MapResultListener listener;

    GetUserLocationCallback(AppUserManager owner, MapResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResponse(UserNameMapRes response) {
        AppUserManager.handleUserNameMapRes(response, this.listener);
    }

    @Override
    public final void onTimeout() {
        if (this.listener != null) {
            try {
                // The log is written only when a listener exists, because it sits inside the null
                // check.
                LogDelegate.debug("lorlator-app", "getUserLocation timeout");
                this.listener.onResult(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

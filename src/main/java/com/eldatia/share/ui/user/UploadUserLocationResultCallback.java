/*
 * Passes a result-code reply for a location upload to the manager's generic result-code handler
 * with the listener. On timeout it logs a warning and completes the listener with 13 when one
 * exists; a RemoteException from the listener is printed.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.protocol.ResCodeRes;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class UploadUserLocationResultCallback extends RequestCallback<ResCodeRes> {
    final AppUserManager owner;
    final ResultListener listener;

    UploadUserLocationResultCallback(AppUserManager owner, ResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResponse(ResCodeRes response) {
        AppUserManager.handleResCodeRes(response, this.listener);
    }

    @Override
    public final void onTimeout() {
        if (this.listener != null) {
            try {
                LogDelegate.warn("lorlator-app", "uploadUserLocation fail timeout");
                this.listener.onCompleteWithCode(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

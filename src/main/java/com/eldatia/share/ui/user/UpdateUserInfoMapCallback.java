/*
 * Logs a user-info update reply and passes it with the listener to the manager's static handler.
 * On timeout it completes the listener with code 13 when one exists; a RemoteException from the
 * listener is only printed.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.protocol.AppUpdateUserInfoRes;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class UpdateUserInfoMapCallback extends RequestCallback<AppUpdateUserInfoRes> {
    final AppUserManager owner;
    final ResultListener listener;

    UpdateUserInfoMapCallback(AppUserManager owner, ResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResponse(AppUpdateUserInfoRes response) {
        // Calls toString on the reply directly, before handing it to the handler.
        LogDelegate.info("lorlator-app", "updateUserInfoMap onResponse " + response.toString());
        AppUserManager.handleUpdateUserInfoRes(response, this.listener);
    }

    @Override
    public final void onTimeout() {
        if (this.listener != null) {
            try {
                this.listener.onCompleteWithCode(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

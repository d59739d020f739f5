/*
 * Passes a quota message to the manager's static handler with the telephone-update listener. On
 * timeout it reports result 13 with a second value of 0 when a listener exists; a RemoteException
 * from the listener is only printed.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.UpdateTelephoneResultListener;
import com.eldatia.share.proto.user.UserQuotaMessage;
import sg.bigo.svcapi.RequestCallback;

final class UserInfoBatchCallback extends RequestCallback<UserQuotaMessage> {
    final AppUserManager owner;
    final UpdateTelephoneResultListener listener;

    UserInfoBatchCallback(AppUserManager owner, UpdateTelephoneResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResponse(UserQuotaMessage response) {
        AppUserManager.handleUserQuota(response, this.listener);
    }

    @Override
    public final void onTimeout() {
        if (this.listener != null) {
            try {
                this.listener.onUpdateResult(13, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

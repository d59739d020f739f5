/*
 * Passes a byte-result reply to the manager's static handler with the listener. On timeout it
 * completes the listener with code 13 when one exists; a RemoteException from that call is printed
 * and otherwise dropped.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.user.UserByteRes;
import sg.bigo.svcapi.RequestCallback;

final class UserInfoQueryCallback extends RequestCallback<UserByteRes> {
    final AppUserManager owner;
    final ResultListener listener;

    UserInfoQueryCallback(AppUserManager owner, ResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResponse(UserByteRes response) {
        AppUserManager.handleImpeachRes(response, this.listener);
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

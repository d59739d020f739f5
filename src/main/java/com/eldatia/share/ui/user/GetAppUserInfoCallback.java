/*
 * Passes a follow-count reply to the manager's static handler along with the listener. On timeout
 * it reports error 13 to the listener, if one was given; a RemoteException from the listener is
 * only printed.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.FollowCountListener;
import com.eldatia.share.proto.protocol.GetFollowCountRes;
import sg.bigo.svcapi.RequestCallback;

final class GetAppUserInfoCallback extends RequestCallback<GetFollowCountRes> {
    final AppUserManager owner;
    final FollowCountListener listener;

    GetAppUserInfoCallback(AppUserManager owner, FollowCountListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResponse(GetFollowCountRes response) {
        // The owner is not passed; the handler takes only the reply and the listener.
        AppUserManager.handleFollowCountRes(response, this.listener);
    }

    @Override
    public final void onTimeout() {
        if (this.listener != null) {
            try {
                this.listener.onFollowCountError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

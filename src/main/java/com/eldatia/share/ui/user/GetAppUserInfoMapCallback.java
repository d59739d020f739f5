/*
 * Passes a multi-user follows-count reply to the manager's static handler along with the listener.
 * On timeout it reports error 13 to the listener, if present; a RemoteException thrown back by the
 * listener is only printed.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.FollowsCountListener;
import com.eldatia.share.proto.protocol.GetFollowsCountRes;
import sg.bigo.svcapi.RequestCallback;

final class GetAppUserInfoMapCallback extends RequestCallback<GetFollowsCountRes> {
    final AppUserManager owner;
    final FollowsCountListener listener;

    GetAppUserInfoMapCallback(AppUserManager owner, FollowsCountListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResponse(GetFollowsCountRes response) {
        // The owner is held but not needed here; the handler works from the reply and the
        // listener.
        AppUserManager.handleFollowsCountRes(response, this.listener);
    }

    @Override
    public final void onTimeout() {
        if (this.listener != null) {
            try {
                this.listener.onFollowsCountError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

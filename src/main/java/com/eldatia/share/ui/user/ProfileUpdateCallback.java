/*
 * Passes a user-record ack to the manager's handler together with the owner and the listener. On
 * timeout it completes the listener with code 13 when one exists, printing any RemoteException the
 * listener throws.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.user.UserRecordAck;
import sg.bigo.svcapi.RequestCallback;

final class ProfileUpdateCallback extends RequestCallback<UserRecordAck> {
    final AppUserManager owner;
    final ResultListener listener;

    ProfileUpdateCallback(AppUserManager owner, ResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResponse(UserRecordAck ack) {
        AppUserManager.handleUserRecordAck(this.owner, ack, this.listener);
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

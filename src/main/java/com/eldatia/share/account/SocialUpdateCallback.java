/*
 * Waits for the social-info update that follows a successful bind, and only then posts the token
 * to the owner's listener on its main-thread handler.
 */
package com.eldatia.share.account;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;

import sg.bigo.log.LogDelegate;

final class SocialUpdateCallback implements ResultListener {
    final BindCallback parent;

    SocialUpdateCallback(BindCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onComplete() throws RemoteException {
        parent.owner.handler.post(new MessageCallbackRunnable(parent.owner, parent.token));
    }

    @Override
    public final void onCompleteWithCode(int i) throws RemoteException {
        // On a failure code the listener gets neither onTokenReady nor onError, and the outcome is
        // only logged.
        LogDelegate.info("AccountInfoUpdater", "updateSocialInfo onOpFailed");
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

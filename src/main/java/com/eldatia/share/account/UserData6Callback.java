/*
 * Result listener for the data6 user-info update sent by FbUserInfoUpdater; success is ignored and
 * a failure only logs its code, so neither outcome changes the login flow.
 */
package com.eldatia.share.account;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;

import sg.bigo.log.LogDelegate;

final class UserData6Callback implements ResultListener {
    final FbUserInfoUpdater updater;

    UserData6Callback(FbUserInfoUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void onComplete() throws RemoteException {
    }

    @Override
    public final void onCompleteWithCode(int i) throws RemoteException {
        LogDelegate.debug(LoginManager.TAG, "updateUserData6 error " + i);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

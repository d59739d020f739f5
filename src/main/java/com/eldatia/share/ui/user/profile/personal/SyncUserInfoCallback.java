/*
 * Result listener for the own-profile user-info sync started in onYYCreate; it only logs the
 * outcome, debug on success and error with the code on failure.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;

import sg.bigo.log.LogDelegate;

/*package*/final class SyncUserInfoCallback implements ResultListener {

    final UserProfilePresenter presenter;

    SyncUserInfoCallback(UserProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final IBinder asBinder() {
        // Returns no binder; the listener is only called in-process here.
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        LogDelegate.debug("UserProfilePresenter", "syncMyUserInfo onOpSuccess");
    }

    @Override
    public final void onCompleteWithCode(int resCode) throws RemoteException {
        // The failure code is logged and nothing in the UI changes.
        LogDelegate.error("UserProfilePresenter", "syncMyUserInfo onOpFailed resCode=" + resCode);
    }
}

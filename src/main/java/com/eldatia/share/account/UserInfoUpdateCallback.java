/*
 * Result listener for the data6 update. On success, it resyncs the user's own info and posts
 * LoginCompleteRunnable to the main handler to deliver the token. An error code is only logged, so
 * the pending callback is not told of it.
 */
package com.eldatia.share.account;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.utils.LoginUtils;

import sg.bigo.log.LogDelegate;

final class UserInfoUpdateCallback implements ResultListener {
    final ProfileUpdateCallback parent;

    UserInfoUpdateCallback(ProfileUpdateCallback callback) {
        this.parent = callback;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        // The sync is started before the post, so it is already under way when
        // LoginCompleteRunnable tells the helper that user info is synced.
        LoginUtils.syncMyUserInfo(this.parent.parent.parent.owner.context, false);
        this.parent.parent.parent.owner.mainHandler.post(new LoginCompleteRunnable(this));
    }

    @Override
    public final void onCompleteWithCode(int resCode) throws RemoteException {
        LogDelegate.debug(FacebookLoginHelper.TAG, "updateUserData6 error " + resCode);
    }
}

/*
 * Receives the batched user info response and forwards it. Changed results are posted to the other
 * handler thread, where UserInfoResultTask passes them to the cache's handleUserInfoResult; a
 * removal instead notifies listeners with an empty map.
 */
package com.eldatia.share.ui.user.profile;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.utils.HandlerThreads;

import java.util.HashMap;

/**
 * Callback for the batched user info request
 */
final class UserInfoBatchCallback implements AppUserInfoListener {
    final UserInfoBatchTask task;

    UserInfoBatchCallback(UserInfoBatchTask task) {
        this.task = task;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onUserInfoChanged(int[] uid, AppUserInfoMap[] userInfoMaps) throws RemoteException {
        HandlerThreads.getOtherHandler().post(new UserInfoResultTask(this, uid, userInfoMaps));
    }

    @Override
    public final void onUserInfoRemoved(int uid) throws RemoteException {
        task.owner.notifyNetworkListeners(new HashMap<>());
    }
}

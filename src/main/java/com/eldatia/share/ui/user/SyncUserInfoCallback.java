/*
 * Listener for syncing the current user's info. On a change it logs the keys and users, stores the
 * first user entry when the first key is the configured uid, and completes the listener. On
 * removal it passes the result code to the listener. asBinder returns null, so this object carries
 * no binder of its own.
 */
package com.eldatia.share.ui.user;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.storage.StorageHolder;
import sg.bigo.log.LogDelegate;

import java.util.Arrays;

final class SyncUserInfoCallback implements AppUserInfoListener {
    final AppUserManager owner;
    final ResultListener listener;

    SyncUserInfoCallback(AppUserManager owner, ResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onUserInfoChanged(int[] keys, AppUserInfoMap[] users) throws RemoteException {
        LogDelegate.debug("lorlator-app", "syncMyUserInfo succeed:" + Arrays.toString(keys) + " ->" + Arrays.toString(users));
        // Stores only when both arrays are non-empty and keys[0] equals the configured uid. Only
        // users[0] is read, so any other entries are ignored.
        if (!(keys == null || keys.length <= 0 || users == null || users.length <= 0 || keys[0] != this.owner.config.getUid())) {
            StorageHolder.getInstance(this.owner.context).updateUserInfo(this.owner.config, users[0]);
        }
        // The listener completes whether or not anything was stored.
        if (this.listener != null) {
            this.listener.onComplete();
        }
    }

    @Override
    public final void onUserInfoRemoved(int resCode) throws RemoteException {
        LogDelegate.debug("lorlator-app", "syncMyUserInfo failed:" + resCode);
        if (this.listener != null) {
            this.listener.onCompleteWithCode(resCode);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

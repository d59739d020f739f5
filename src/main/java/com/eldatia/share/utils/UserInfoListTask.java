/*
 * Runnable posted by CallbackPoster.postUserInfoList that delivers the id array and the KKUserInfo
 * array together to onUserInfos on the main thread.
 */
package com.eldatia.share.utils;

import android.os.RemoteException;

import com.eldatia.share.proto.KKUserInfoListener;
import com.eldatia.share.proto.user.KKUserInfo;

final class UserInfoListTask implements Runnable {
    final KKUserInfoListener callback;
    final int[] ids;
    final KKUserInfo[] users;

    UserInfoListTask(KKUserInfoListener callback, int[] ids, KKUserInfo[] users) {
        this.callback = callback;
        // Both arrays are kept by reference until run.
        this.ids = ids;
        this.users = users;
    }

    @Override
    public final void run() {
        try {
            this.callback.onUserInfos(this.ids, this.users);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

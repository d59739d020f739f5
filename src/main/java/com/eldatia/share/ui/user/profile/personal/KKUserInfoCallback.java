/*
 * Passes the first user info of a KK user info lookup to the presenter's fragment. When onResult
 * reports a code, it shows a network error instead.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.KKUserInfoListener;
import com.eldatia.share.proto.user.KKUserInfo;

final class KKUserInfoCallback implements KKUserInfoListener {
    final UserProfilePresenter owner;

    KKUserInfoCallback(UserProfilePresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void onUserInfos(int[] uids, KKUserInfo[] kkUserInfos) throws RemoteException {
        // Expects at least one element. Only index 0 is used, and any further entries are ignored.
        owner.fragment.onGetKKUserInfoSucceed(kkUserInfos[0]);
    }

    @Override
    public final void onResult(int errorCode) throws RemoteException {
        // The error code is not inspected; every onResult call shows the network error.
        owner.fragment.showNetworkError();
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}

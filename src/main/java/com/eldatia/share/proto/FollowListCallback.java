/*
 * Search result callback that adds nothing to UserListCallbackProxy: both overrides call straight
 * through to the base class with the same arguments.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import java.util.List;

final class FollowListCallback extends UserListCallbackProxy {
    FollowListCallback(SearchUserInfoListener listener) {
        super(listener);
    }

    @Override
    public final void onUserInfoList(List<UserInfoStruct> list, int[] uids) throws RemoteException {
        super.onUserInfoList(list, uids);
    }

    @Override
    public final void onResult(int res) throws RemoteException {
        super.onResult(res);
    }
}

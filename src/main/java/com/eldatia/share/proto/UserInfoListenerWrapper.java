/*
 * Forwards one page of follow user info, or one error, to the wrapped listener, then clears it so
 * later callbacks go nowhere.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import java.util.List;

public class UserInfoListenerWrapper extends FollowUserInfoListener.Stub {
    private FollowUserInfoListener listener;

    public UserInfoListenerWrapper(FollowUserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Not final, so UserListPullListener can add work around the forwarding.
     */
    @Override
    public void onFollowUserInfos(List<UserInfoStruct> userData, int[] ids,
                                  long total, int pagination, int totalPages)
            throws RemoteException {
        if (listener != null) {
            listener.onFollowUserInfos(userData, ids, total, pagination, totalPages);
        }
        // Cleared even when it is already null, so only the first callback of either kind is
        // forwarded.
        listener = null;
    }

    @Override
    public final void onFollowUserInfoError(int code, int status) throws RemoteException {
        if (listener != null) {
            listener.onFollowUserInfoError(code, status);
        }
        listener = null;
    }
}

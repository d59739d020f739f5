/*
 * Wraps a follow user info listener and, after forwarding each page, posts the uids taken from the
 * returned entries, together with the uids array, to FollowRelationPuller.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.puller.FollowRelationPuller;

import java.util.List;

final class UserListPullListener extends UserInfoListenerWrapper {
    final boolean updateRelations;

    UserListPullListener(com.eldatia.share.proto.FollowUserInfoListener listener) {
        super(listener);
        this.updateRelations = true;
    }

    @Override
    public final void onFollowUserInfos(List<UserInfoStruct> data, int[] uids, long totalCount, int totalPages, int currentPage) throws RemoteException {
        // The uids are copied out before forwarding; for example, entries for users 7 and 9 give
        // the array [7, 9]. An empty page gives an empty array, which is still posted.
        int[] resultUids = null;
        if (this.updateRelations) {
            int len = data.size();
            resultUids = new int[len];
            for (int i = 0; i < len; ++i) {
                resultUids[i] = data.get(i).uid;
            }
        }

        // Arguments are passed by position, so the counts keep the order the caller sent them in.
        super.onFollowUserInfos(data, uids, totalCount, totalPages, currentPage);
        if (this.updateRelations && resultUids != null) {
            // The relations are posted on every call, even after the base class has cleared its
            // listener.
            FollowRelationPuller.getInstance().postConvertedRelations(resultUids, uids);
        }
    }
}

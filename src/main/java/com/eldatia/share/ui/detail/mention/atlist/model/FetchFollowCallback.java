/*
 * Receives follow-list results from the service and passes them to the presenter through
 * onFollowListFetched, with a success flag. Users are prepared before delivery: their relation
 * strings are parsed and each gets a mentionType.
 */
package com.eldatia.share.ui.detail.mention.atlist.model;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.FollowUserInfoListener;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.user.UserRelationType;
import com.eldatia.share.ui.detail.mention.atlist.presenter.UserAtPresenter;

import java.util.List;

import sg.bigo.common.CollectionUtils;

final class FetchFollowCallback implements FollowUserInfoListener {
    final FetchFollowTask task;

    FetchFollowCallback(FetchFollowTask fetchFollowTask) {
        this.task = fetchFollowTask;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onFollowUserInfos(List<UserInfoStruct> userInfos, int[] seqs, long cursor, int requestId, int num) throws RemoteException {
        // With no presenter attached, both results and errors are dropped.
        if (task.model.presenter != null) {
            if (!CollectionUtils.isCollectionEmpty(userInfos)) {
                for (UserInfoStruct userInfoStruct : userInfos) {
                    // Parses the relation string into userRelationType, which UserAtAdapter reads
                    // for the relation line. An entry with an empty string keeps its existing
                    // value.
                    if (!TextUtils.isEmpty(userInfoStruct.userRelationTypeStr)) {
                        userInfoStruct.userRelationType = UserRelationType.toUserRelationType(userInfoStruct.userRelationTypeStr);
                    }
                    // requestId 5 tags users with mentionType 2; any other requestId tags them
                    // with 1.
                    userInfoStruct.mentionType = requestId == 5 ? 2 : 1;
                }
            }
            // The list is passed on even when it is null or empty, and it is still flagged as a
            // success.
            task.model.presenter.onFollowListFetched(userInfos, cursor, requestId, true);
        }
    }

    @Override
    public final void onFollowUserInfoError(int errorCode, int requestId) throws RemoteException {
        if (task.model.presenter != null) {
            // A failure is reported as a null list with cursor 0.
            task.model.presenter.onFollowListFetched(null, 0L, requestId, false);
        }
    }
}

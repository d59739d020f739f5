/*
 * A Runnable, run as NETWORK work, that asks UserInfoRequests for info on the given uids and names
 * and replies through UpdateUserInfoCallback.
 */
package com.eldatia.share.ui.detail.mention.atlist.model;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.UserInfoRequests;

import java.util.List;

import sg.bigo.log.LogDelegate;

final class UpdateUserInfoTask implements Runnable {
    final IUserAtInteractorImp model;
    final List userList;
    final int[] userIds;

    UpdateUserInfoTask(IUserAtInteractorImp interactor, int[] uids, List names) {
        this.model = interactor;
        this.userIds = uids;
        this.userList = names;
    }

    @Override
    public final void run() {
        try {
            UserInfoRequests.fetchUserInfos(this.userIds, this.userList, new UpdateUserInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            // Unlike the other tasks, this one only logs an unbound service; the presenter gets no
            // callback.
            LogDelegate.errorWithThrowable("IUserAtInteractorImp", " updateUserInfo error ", e);
        }
    }
}

/*
 * Requests one page of follow data for a uid, passing the interactor's lastRequestTime as the
 * starting point. The reply goes to FollowListCallback, which stores the new timestamp for the
 * next page. If the service is unbound, the exception is only printed and no result reaches the
 * presenter.
 */
package com.eldatia.share.ui.user.profile.fans;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.YYServiceUnboundException;

import java.util.List;

final class FetchFansTask implements Runnable {
    final IUserFansInteractorImpl interactor;
    final int option;
    final int uid;
    final List list;
    final boolean refresh;

    FetchFansTask(IUserFansInteractorImpl interactor, int option, int uid, List list, boolean refresh) {
        this.interactor = interactor;
        this.option = option;
        this.uid = uid;
        this.list = list;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        try {
            FollowUtils.getFollowUserInfo(20, option, uid, interactor.lastRequestTime, new FollowListCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}

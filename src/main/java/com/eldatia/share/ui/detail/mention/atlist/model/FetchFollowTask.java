/*
 * A Runnable, run as NETWORK work, that requests one page of follow users for a given type and
 * uid; FetchFollowCallback receives the reply.
 */
package com.eldatia.share.ui.detail.mention.atlist.model;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.ui.detail.mention.atlist.presenter.UserAtPresenter;

import sg.bigo.log.LogDelegate;

final class FetchFollowTask implements Runnable {
    final IUserAtInteractorImp model;
    final int page;
    final int pageSize;
    final int type;
    final long uid;

    FetchFollowTask(IUserAtInteractorImp model, int page, int type, long uid) {
        this.model = model;
        // The page size is fixed at 20.
        this.pageSize = 20;
        this.page = page;
        this.type = type;
        this.uid = uid;
    }

    @Override
    public final void run() {
        try {
            FollowUtils.getFollowUserInfo(this.pageSize, this.page, this.type, this.uid, new FetchFollowCallback(this));
        } catch (YYServiceUnboundException e) {
            LogDelegate.errorWithThrowable("IUserAtInteractorImp", " fetchFollowUserInfo error ", e);
            if (model.presenter != null) {
                model.presenter.onFollowListFetched(null, 0L, page, false);
            }
        }
    }
}

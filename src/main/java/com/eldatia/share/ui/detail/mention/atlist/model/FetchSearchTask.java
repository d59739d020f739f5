/*
 * A Runnable that sends a user search for one keyword and page, with 20 results per page;
 * FetchSearchCallback routes the reply.
 */
package com.eldatia.share.ui.detail.mention.atlist.model;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.ui.detail.mention.atlist.presenter.UserAtPresenter;

import sg.bigo.log.LogDelegate;

final class FetchSearchTask implements Runnable {
    final IUserAtInteractorImp model;
    final String keyword;
    final int page;
    final int pageSize;

    FetchSearchTask(IUserAtInteractorImp model, String keyword, int page) {
        this.model = model;
        this.keyword = keyword;
        this.page = page;
        this.pageSize = 20;
    }

    @Override
    public final void run() {
        try {
            // The arguments here are keyword, page, pageSize, unlike getFollowUserInfo, which
            // takes pageSize first.
            FollowUtils.searchUsers(this.keyword, this.page, this.pageSize, new FetchSearchCallback(this));
        } catch (YYServiceUnboundException e) {
            // An unbound service is logged and reported as a failed search for the same keyword.
            LogDelegate.errorWithThrowable("IUserAtInteractorImp", " fetchSearchFollowInfo error ", e);
            if (model.presenter != null) {
                model.presenter.onSearchFetched(null, keyword, false);
            }
        }
    }
}

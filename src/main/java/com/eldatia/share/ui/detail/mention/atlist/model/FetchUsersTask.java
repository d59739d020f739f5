/*
 * A Runnable, run as IO work, that asks the SearchUserCache singleton to load users, with
 * FetchUsersCallback receiving the outcome.
 */
package com.eldatia.share.ui.detail.mention.atlist.model;

import com.eldatia.share.proto.user.userinfo.SearchUserCache;

final class FetchUsersTask implements Runnable {
    final IUserAtInteractorImp model;

    FetchUsersTask(IUserAtInteractorImp model) {
        this.model = model;
    }

    @Override
    public final void run() {
        SearchUserCache.getInstance().load(new FetchUsersCallback(this));
    }
}

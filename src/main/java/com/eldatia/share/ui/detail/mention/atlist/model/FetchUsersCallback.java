/*
 * Passes users loaded from SearchUserCache to the presenter's onLocalUsersLoaded, tagging each
 * with mentionType 0; a failed load is reported as a null list.
 */
package com.eldatia.share.ui.detail.mention.atlist.model;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.detail.mention.atlist.presenter.UserAtPresenter;
import com.eldatia.share.proto.user.userinfo.SearchUserCache;

import java.util.List;

import sg.bigo.common.CollectionUtils;

final class FetchUsersCallback implements SearchUserCache.SearchUserCallback {
    final FetchUsersTask task;

    FetchUsersCallback(FetchUsersTask task) {
        this.task = task;
    }

    @Override
    public final void onLoaded(List<UserInfoStruct> list) {
        if (task.model.presenter != null) {
            // A null or empty list skips the tagging and is forwarded as it is.
            if (!CollectionUtils.isCollectionEmpty(list)) {
                for (UserInfoStruct userInfoStruct : list) {
                    // 0 sets these users apart from follow results (1 or 2) and search results
                    // (3).
                    userInfoStruct.mentionType = 0;
                }
            }
            task.model.presenter.onLocalUsersLoaded(list);
        }
    }

    @Override
    public final void onFailed() {
        if (task.model.presenter != null) {
            task.model.presenter.onLocalUsersLoaded((List) null);
        }
    }
}

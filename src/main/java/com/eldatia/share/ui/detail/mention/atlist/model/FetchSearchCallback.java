/*
 * Delivers user-search results to the presenter through onSearchFetched, along with the task's
 * keyword and a success flag.
 */
package com.eldatia.share.ui.detail.mention.atlist.model;

import android.os.IBinder;

import com.eldatia.share.proto.SearchUserInfoListener;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.detail.mention.atlist.presenter.UserAtPresenter;

import java.util.List;

import sg.bigo.common.CollectionUtils;

final class FetchSearchCallback implements SearchUserInfoListener {
    final FetchSearchTask task;

    FetchSearchCallback(FetchSearchTask fetchSearchTask) {
        this.task = fetchSearchTask;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override // com.eldatia.share.proto.SearchUserInfoListener
    public final void onUserInfoList(List<UserInfoStruct> results, int[] pageInfo) {
        // Nothing is delivered if no presenter is attached.
        if (task.model.presenter != null) {
            // Users are tagged only when pageInfo has exactly one entry per result. Otherwise the
            // list is passed on untagged and still counts as a success.
            if (!CollectionUtils.isCollectionEmpty(results) && pageInfo != null && pageInfo.length == results.size()) {
                for (int i = 0; i < results.size(); i++) {
                    UserInfoStruct userInfoStruct = results.get(i);
                    if (userInfoStruct != null) {
                        // mentionType 3 marks users that came from search; null entries are
                        // skipped.
                        userInfoStruct.mentionType = 3;
                    }
                }
            }
            // The task's keyword is sent back with the results, tying them to the query that
            // produced them.
            task.model.presenter.onSearchFetched(results, task.keyword, true);
        }
    }

    @Override // com.eldatia.share.proto.SearchUserInfoListener
    public final void onResult(int result) {
        if (task.model.presenter != null) {
            task.model.presenter.onSearchFetched(null, task.keyword, false);
        }
    }
}

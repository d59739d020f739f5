/*
 * Listener for one recommendation request. loadAll records which source the request used, so the
 * result task can decide whether an empty page means switching to the all source or the end of the
 * list. Both outcomes are posted to the UI thread.
 */
package com.eldatia.share.ui.friends;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.recommend.suggest.RecommendRequests;

import java.util.List;

import sg.bigo.common.ThreadUtils;

final class RecommendLoadCallback implements RecommendRequests.FetchListener {
    final FindFriendsFragment fragment;
    final boolean loadAll;

    RecommendLoadCallback(FindFriendsFragment fragment, boolean loadAll) {
        this.fragment = fragment;
        this.loadAll = loadAll;
    }

    @Override
    public final void onSuccess(final int[] eventSession, final List<UserInfoStruct> users) {
        ThreadUtils.runOnUiThread(new RecommendLoadedTask(this, users, eventSession));
    }

    @Override
    public final void onFailure() {
        ThreadUtils.runOnUiThread(new RecommendFailedTask(this));
    }
}

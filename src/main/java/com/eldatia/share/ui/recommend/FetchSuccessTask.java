/*
 * UI-thread step after a successful fetch: when the fragment is attached it ends the refresh,
 * shows the list, stores the follow states in the adapter and only then appends the new users.
 */
package com.eldatia.share.ui.recommend;

import android.view.View;

import java.util.List;
import java.util.Map;

final class FetchSuccessTask implements Runnable {
    final RecommendListFragment fragment;
    /**
     * Raw types hold the Map<Integer, Byte> of follow states and the List<RecommendUserItem>
     * handed over by the fragment.
     */
    final Map followStatusMap;
    final List users;

    FetchSuccessTask(RecommendListFragment fragment, Map followStatusMap, List users) {
        this.fragment = fragment;
        this.followStatusMap = followStatusMap;
        this.users = users;
    }

    public final void run() {
        if (!this.fragment.isFragmentNoAttach()) {
            this.fragment.finishRefresh();
            this.fragment.mRvFriendRecommend.setVisibility(View.VISIBLE);
            this.fragment.mAdapter.putFollowStates(this.followStatusMap);
            this.fragment.mAdapter.appendItems(this.users);
        }
    }
}

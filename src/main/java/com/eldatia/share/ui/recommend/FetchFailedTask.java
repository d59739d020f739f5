/*
 * UI-thread step after a failed fetch: when the fragment is attached it ends the refresh, then
 * swaps the list for the empty view with its retry if the adapter holds no items, or keeps the
 * list and its earlier items visible otherwise.
 */
package com.eldatia.share.ui.recommend;

import android.view.View;

final class FetchFailedTask implements Runnable {
    final RecommendListFragment fragment;

    FetchFailedTask(RecommendListFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        if (!this.fragment.isFragmentNoAttach()) {
            this.fragment.finishRefresh();
            if (this.fragment.mAdapter.size() == 0) {
                this.fragment.mRvFriendRecommend.setVisibility(View.GONE);
                this.fragment.mCaseHelper.showDefault(this.fragment.mCoRefreshLayout);
                return;
            }
            this.fragment.mRvFriendRecommend.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Applies a page of recommended users on the UI thread and switches from the new source to the all
 * source.
 */
package com.eldatia.share.ui.friends;

import android.view.View;

import com.eldatia.share.R;

import java.util.List;

final class RecommendLoadedTask implements Runnable {
    final RecommendLoadCallback callback;
    final List users;
    final int[] eventSession;

    RecommendLoadedTask(RecommendLoadCallback callback, List users, int[] eventSession) {
        this.callback = callback;
        this.users = users;
        this.eventSession = eventSession;
    }

    @Override
    public final void run() {
        if (this.callback.fragment.isUIAccessible()) {
            // Re-enabled first so that the fetch below, or later scrolling, can send a request.
            this.callback.fragment.canLoad = true;
            if (this.users == null || this.users.isEmpty()) {
                // An empty new-source page switches to the all source. INDEX_RESET makes
                // fetchRecommends start that source at 0 rather than after the last loaded uid.
                if (!this.callback.loadAll) {
                    this.callback.fragment.mIsAll = true;
                    this.callback.fragment.mStartIndex = -1;
                    this.callback.fragment.fetchRecommends(true);
                } else {
                    // An empty all-source page ends paging, because fetchRecommends does nothing
                    // while canLoad is false. The empty view appears only if no rows were loaded.
                    this.callback.fragment.canLoad = false;
                    this.callback.fragment.mLoadingView.setVisibility(View.GONE);
                    if (this.callback.fragment.mAdapter.size() == 0) {
                        this.callback.fragment.mRlEmptyView.setVisibility(View.VISIBLE);
                        this.callback.fragment.mEmptyContentView.setText(R.string.str_no_friends_recommendation);
                        this.callback.fragment.mEmptyContentView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_friends, 0, 0);
                    }
                }
                return;
            }

            this.callback.fragment.mLoadingView.setVisibility(View.GONE);
            this.callback.fragment.mRlEmptyView.setVisibility(View.GONE);

            // Rows from the all source get type 1 and the rest get type 0.
            int listType = this.callback.loadAll ? 1 : 0;
            this.callback.fragment.mAdapter.addUsers(this.users, this.eventSession, listType);

            // If the new rows still leave fewer than 5 below the last visible one, the next page
            // is requested at once.
            this.callback.fragment.checkLoadMore();
        }
    }
}

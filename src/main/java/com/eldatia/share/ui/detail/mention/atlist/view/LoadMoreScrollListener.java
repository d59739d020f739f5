/*
 * Loads the next page as the user scrolls. It pages the follow list in normal mode and the online
 * search results when mInSearching is set.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

import android.support.v7.widget.RecyclerView;

import sg.bigo.common.NetworkUtils;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final UserAtSearchActivity activity;

    LoadMoreScrollListener(UserAtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Paging needs a real vertical move and a list that still has more to load: the follow
        // list not fully loaded outside search, or the search not fully loaded inside it.
        if (activity.mLayoutMr != null && activity.mPresenter != null && dy != 0
                && (!activity.mFollowAllLoaded || activity.mInSearching)
                && (!activity.mInSearching || !activity.mSearchAllLoaded)) {
            int allItemCount = activity.mLayoutMr.getItemCount();
            int lastPos = activity.mLayoutMr.findLastCompletelyVisibleItemPosition();
            // The first visible position must be above 0, so a list still showing its top row
            // never pages from here. With 20 items, the last fully visible position must fall
            // between 11 and 19.
            int childCount = activity.mLayoutMr.findFirstVisibleItemPosition();

            // Load the next page once the list is scrolled past its middle
            if (allItemCount > lastPos && lastPos > allItemCount * 0.5 && childCount > 0 && NetworkUtils.isNetworkConnected()) {
                if (!activity.mInSearching) {
                    activity.fetchUserInfo();
                } else {
                    activity.queryOnlineSearchResult();
                }
            }
        }
    }
}

package com.eldatia.share.ui.home;

import android.support.v7.widget.RecyclerView;

/**
 * Cover preloading and paging of the follow list while it scrolls.
 */
final class FollowScrollListener extends RecyclerView.OnScrollListener {
    final FollowFragment fragment;

    FollowScrollListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // The visible item cache is cleared on every scroll state change, not only on idle.
        fragment.mVisibleListItemFinder.reset();
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (fragment.isTabVisible()) {
                // Cover preloading runs only when the list is idle and the tab is visible.
                fragment.mCoverPreloadHelper.scheduleWork();
            } else {
                fragment.mCoverPreloadHelper.cancel();
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int xOffset, int yOffset) {
        // Only downward scrolls past the touch slop page, and only when isBottomShow(5) holds.
        if (yOffset > fragment.mTouchSlop && fragment.isBottomShow(5)) {
            fragment.mRefreshLoadMore = true;
            fragment.mPresenter.loadData(false);
        }
    }
}

package com.eldatia.share.ui.home;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

/**
 * Cover preloading and paging of the hot list while it scrolls.
 */
final class HotScrollListener extends RecyclerView.OnScrollListener {
    final HotFragment fragment;

    HotScrollListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // The visible item cache is cleared on every state change, not only on idle.
        fragment.mVisibleListItemFinder.reset();
        // Preloading resumes once the list is idle, and only while the tab is visible.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            if (fragment.isTabVisible()) {
                fragment.mCoverPreloadHelper.scheduleWork();
            } else {
                fragment.mCoverPreloadHelper.cancel();
            }
        }
        // The banner is reported when the list settles back on its first row.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && fragment.isTabVisible()) {
            fragment.checkBannerVisibleAndReport();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int xOffset, int yOffset) {
        // Only downward scrolls larger than the touch slop, with the bottom in view, load more.
        if (yOffset > fragment.mTouchSlop && fragment.isBottomShow(5)) {
            // A load already running keeps its start time, so the timing runs from the first
            // request.
            if (!fragment.mPresenter.isLoading()) {
                fragment.mStartTs = SystemClock.elapsedRealtime();
            }
            fragment.mPresenter.loadPage(false, null);
        }
    }
}

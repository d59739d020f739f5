/*
 * Drives cover preloading and load-more from the label list's scrolling. When scrolling settles,
 * preloading is scheduled if the tab is visible and cancelled if it is not. A downward scroll
 * larger than the touch slop near the bottom asks for the next page.
 */
package com.eldatia.share.ui.home;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

final class LabelScrollListener extends RecyclerView.OnScrollListener {
    final LabelFragment fragment;

    LabelScrollListener(LabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        // The visible-item finder is reset on every state change, including the start of a drag.
        // This makes the finder recompute against the new scroll position.
        fragment.mVisibleListItemFinder.reset();
        // RecyclerView uses state 0 for idle, so preload decisions are made only once the list
        // stops moving.
        if (scrollState == 0) {
            if (fragment.isTabVisible()) {
            fragment. mCoverPreloadHelper.scheduleWork();
            } else {
            fragment.    mCoverPreloadHelper.cancel();
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int xOffset, int yOffset) {
        // Example: with a touch slop of 8, a scroll of 12 pixels down while isBottomShow(5) is
        // true asks for a page. A scroll of 8 or less, or any upward scroll, does nothing. Every
        // qualifying scroll event calls loadPage again.
        if (yOffset > fragment.mTouchSlop && fragment.isBottomShow(5)) {
            if (!fragment.mPresenter.isLoading()) {
                fragment.mStartTs = SystemClock.elapsedRealtime();
            }
            fragment.mPresenter.loadPage(false, null);
        }
    }
}

/*
 * Keeps the fragment's mIsScrolling flag and its page-stay and page-scroll stats in step with
 * RecyclerView scrolling.
 */
package com.eldatia.share.ui.home.base;

import android.support.v7.widget.RecyclerView;

final class ScrollStateListener extends RecyclerView.OnScrollListener {
    private final BaseVideoFragment fragment;

    ScrollStateListener(BaseVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView view, int scrollState) {
        // State 0 is idle: page stay is marked and the finished scroll is reported.
        if (scrollState == 0) {
            fragment.mIsScrolling = false;
            if (fragment.mPageStayStatHelper != null) {
                fragment.mPageStayStatHelper.markPageStay();
            }
            if (fragment.mPageScrollStatHelper != null) {
                fragment.mPageScrollStatHelper.reportPageScroll();
            }
        } else {
            // Dragging or settling: the current stay is reported, and only dragging (1) marks the
            // start of a scroll, so a fling's settling phase does not mark it again.
            fragment.mIsScrolling = true;
            if (fragment.mPageStayStatHelper != null) {
                fragment.mPageStayStatHelper.reportPageStay();
            }
            if (fragment.mPageScrollStatHelper != null &&
                    1 == scrollState) {
                fragment.mPageScrollStatHelper.markPageStartScroll();
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        // Called on every scroll step, so the visible range follows the list as it moves.
        if (fragment.mPageScrollStatHelper != null) {
            fragment.mPageScrollStatHelper.updateVisibleRange();
        }
    }
}

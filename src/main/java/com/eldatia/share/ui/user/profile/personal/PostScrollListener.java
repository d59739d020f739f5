/*
 * Drives loading, cover preloading and page statistics from the post list's scroll events.
 * onScrolled records any vertical movement, updates the visible range and asks for more posts once
 * a downward scroll shows the bottom. onScrollStateChanged uses the movement flag to schedule
 * cover preloading when the list settles.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.support.v7.widget.RecyclerView;

final class PostScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Set by any vertical movement and cleared on each idle state. An idle state with no vertical
     * movement since the previous idle therefore schedules no preload.
     */
    private boolean hasScrolled;
    final BaseUserPostFragment fragment;

    PostScrollListener(BaseUserPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        if (dy != 0) {
            this.hasScrolled = true;
        }

        this.fragment.mPageScrollStatHelper.updateVisibleRange();
        // More posts are requested only while not everything is loaded and the scroll is downward
        // (dy > 0). Scrolling up never triggers it.
        if (!this.fragment.isAllLoaded && dy > 0) {
            if (this.fragment.isBottomShow()) {
                this.fragment.onLoadMore();
            }

        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView view, int state) {
        super.onScrollStateChanged(view, state);
        this.fragment.mVisibleListItemFinder.reset();
        // Idle preloads covers for the settled position; any other state cancels pending
        // preloads.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (this.hasScrolled && this.fragment.getUserVisibleHint()) {
                this.fragment.mCoverPreloadHelper.scheduleWork();
            }

            this.hasScrolled = false;
        } else {
            this.fragment.mCoverPreloadHelper.cancel();
        }

        // Idle starts a new stay and reports the scroll; any movement reports the stay, and
        // dragging also starts scroll timing.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            this.fragment.mPageStayStatHelper.markPageStay();
            this.fragment.mPageScrollStatHelper.reportPageScroll();
        } else {
            this.fragment.mPageStayStatHelper.reportPageStay();
            if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                this.fragment.mPageScrollStatHelper.markPageStartScroll();
            }
        }
    }
}

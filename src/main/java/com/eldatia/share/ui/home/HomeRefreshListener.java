/*
 * Connects pull-to-refresh and load-more gestures on the label list to the fragment's presenter. A
 * refresh sends the post ids currently visible. Load-more sends none. Both paths record a start
 * time only when no load is running.
 */
package com.eldatia.share.ui.home;

import android.os.SystemClock;

import java.util.List;

import com.eldatia.share.ui.views.material.refresh.MaterialRefreshListener;

final class HomeRefreshListener implements MaterialRefreshListener {
    final LabelFragment fragment;

    HomeRefreshListener(LabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Visible ids are read before saveAndReset() clears the detector.
        List<Long> visibleItems = fragment.mItemDetector.collectPostIds(fragment.mAdapter);
        fragment.mItemDetector.saveAndReset();
        // A refresh starts a fresh page sequence, so load-more is turned back on in case an
        // earlier page turned it off.
        fragment.mRefreshLayout.setLoadMore(true);
        // If a load is already running, its start time is kept so the elapsed time measured from
        // mStartTs still covers the request that is in flight.
        if (!fragment.mPresenter.isLoading()) {
            fragment.mStartTs = SystemClock.elapsedRealtime();
        }
        fragment.mPresenter.loadPage(true, visibleItems);
    }

    @Override
    public final void onLoadMore() {
        if (!fragment.mPresenter.isLoading()) {
            fragment.mStartTs = SystemClock.elapsedRealtime();
        }
        // Passing false asks for the next page. No visible ids are passed, because nothing is
        // reset here.
        fragment.mPresenter.loadPage(false, null);
    }
}

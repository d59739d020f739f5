package com.eldatia.share.ui.home;

import android.os.SystemClock;

import java.util.List;

import com.eldatia.share.ui.views.material.refresh.MaterialRefreshListener;

/**
 * Pull to refresh and load more of the hot list.
 */
final class HotRefreshListener implements MaterialRefreshListener {
    final HotFragment fragment;

    HotRefreshListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A refresh sends the ids not yet seen past the furthest item shown, and keeps the tracker's
     * state so a failed refresh can restore it.
     */
    @Override
    public final void onRefresh() {
        List<Long> visibleItems = fragment.mItemDetector.collectPostIds(fragment.mAdapter);
        // The ids are collected before the reset, which would lose them.
        fragment.mItemDetector.saveAndReset();
        fragment.mRefreshLayout.setLoadMore(true);
        // A load already running keeps its start time, so the timing covers the whole wait.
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
        fragment.mPresenter.loadPage(false, null);
    }
}

/*
 * Retry handler for the fragment's empty view: it turns refreshing back on, which finishRefresh
 * switches off, before asking the layout for an automatic refresh.
 */
package com.eldatia.share.ui.recommend;

import com.eldatia.share.utils.EmptyViewHelper;

final class CaseHelperCallback implements EmptyViewHelper.RetryListener {
    final RecommendListFragment fragment;

    CaseHelperCallback(RecommendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        this.fragment.mCoRefreshLayout.setRefreshEnable(true);
        this.fragment.mCoRefreshLayout.autoRefresh();
    }
}

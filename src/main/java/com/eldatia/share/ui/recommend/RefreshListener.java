/*
 * Connects the layout's pull-to-refresh to the fragment: each refresh asks it to fetch
 * recommendations again, while load-more does nothing.
 */
package com.eldatia.share.ui.recommend;

import com.eldatia.share.ui.views.material.refresh.MaterialRefreshListener;

final class RefreshListener implements MaterialRefreshListener {
    final RecommendListFragment fragment;

    RefreshListener(RecommendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.fetchRecommendInfo();
    }

    @Override
    public final void onLoadMore() {
    }
}

package com.eldatia.share.ui.home;

import com.eldatia.share.ui.views.material.refresh.MaterialRefreshListener;

/**
 * Pull to refresh and load more of the follow list.
 */
final class FollowRefreshListener implements MaterialRefreshListener {
    final FollowFragment fragment;

    FollowRefreshListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The list itself is pulled once the new-post count is known (FollowRedPointListener), so the
     * recommend row can be placed after the new posts.
     */
    @Override
    public final void onRefresh() {
        fragment.refresh();
    }

    @Override
    public final void onLoadMore() {
        // Marks the coming load as a load more, as the scroll listener does.
        fragment.mRefreshLoadMore = true;
        fragment.mPresenter.loadData(false);
    }
}

package com.eldatia.share.ui.views.material.refresh;

/**
 * Told when the user pulls {@link MaterialRefreshLayout} down far enough to refresh, or up at the
 * end of its content to load more.
 */
public interface MaterialRefreshListener {
    /**
     * Also called by autoRefresh, when there was no pull.
     */
    void onRefresh();

    /**
     * Not called again until finishRefreshLoadMore.
     */
    void onLoadMore();
}

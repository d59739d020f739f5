/*
 * Starts a refresh on the fragment's layout as soon as the refresh header reports it is attached,
 * so loading begins without the user pulling.
 */
package com.eldatia.share.ui.recommend;

import com.eldatia.share.ui.views.material.refresh.MaterialHeadView;

final class HeadRefreshListener implements MaterialHeadView.AttachListener {
    final RecommendListFragment fragment;

    HeadRefreshListener(RecommendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAttach() {
        this.fragment.mCoRefreshLayout.autoRefresh();
    }
}

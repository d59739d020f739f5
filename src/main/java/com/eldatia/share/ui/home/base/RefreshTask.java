/*
 * Posted by BaseVideoAdapter.postRefresh; sends the pause-side page-stay payloads over the
 * attached rows, but only while the tab is visible, its UI is accessible, rows are attached and
 * the network is connected.
 */
package com.eldatia.share.ui.home.base;

import sg.bigo.common.NetworkUtils;

final class RefreshTask implements Runnable {
    private final BaseVideoAdapter adapter;
    private final BaseTabFragment fragment;

    RefreshTask(BaseVideoAdapter adapter, BaseTabFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A null fragment is tolerated and means nothing is done.
        if (fragment != null && fragment.isTabVisible() && fragment.isUIAccessible() && this
                .adapter.recyclerView != null && this.adapter.recyclerView.getChildCount() > 0) {
            if (NetworkUtils.isNetworkConnected()) {
                adapter.updatePageStay(false);
            }
        }
    }
}

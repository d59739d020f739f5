/*
 * When the empty view's retry is pressed, it turns on the refresh indicator first and then starts
 * the fragment's refresh, so the spinner shows while reloading.
 */
package com.eldatia.share.ui.user.profile.personal;

import com.eldatia.share.utils.EmptyViewHelper;

final class RefreshListener implements EmptyViewHelper.RetryListener {
    final BaseUserPostFragment fragment;

    RefreshListener(BaseUserPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        this.fragment.mRefreshLayout.setRefreshing(true);
        this.fragment.onRefresh();
    }
}

/*
 * Handles only load-more: it asks the presenter for the next page with the fragment's current list
 * and the load-more flag set, so the result is appended and overlap can be trimmed against that
 * list. onRefresh does nothing.
 */
package com.eldatia.share.ui.user.profile.fans;

import com.eldatia.share.ui.views.material.refresh.MaterialRefreshListener;

import sg.bigo.log.LogDelegate;

final class LoadMoreListener implements MaterialRefreshListener {
    final UserInfoListFragment fragment;

    LoadMoreListener(UserInfoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onLoadMore() {
        LogDelegate.debug("UserInfoItemBaseFragment", "loadMore");
        if (fragment.mPresenter != null) {
            fragment.mPresenter.requestUserList(fragment.mOption, fragment.mUid, fragment.mUserList, true);
        }
    }
}

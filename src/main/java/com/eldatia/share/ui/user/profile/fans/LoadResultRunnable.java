/*
 * Applies a pulled page to the fragment, but only while the fragment is still added. It stops the
 * refresh and loading indicators and sets whether more can be loaded. It then replaces or appends
 * to the fragment's list and relation map, passes them to the adapter, and updates the empty view
 * and FansActivity's title.
 */
package com.eldatia.share.ui.user.profile.fans;

import java.util.List;
import java.util.Map;

import sg.bigo.common.CollectionUtils;

final class LoadResultRunnable implements Runnable {
    final UserInfoListFragment fragment;
    final List list;
    final boolean refresh;
    final Map relations;
    final int newTagCount;

    LoadResultRunnable(UserInfoListFragment fragment, List list, boolean refresh, Map relations, int newTagCount) {
        this.fragment = fragment;
        this.list = list;
        this.refresh = refresh;
        this.relations = relations;
        this.newTagCount = newTagCount;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.mRefreshView.finishRefreshing();
        fragment.mLoadingView.hide();
        // A page of 19 or more keeps load-more on, while 18 or fewer (18 + 1 < 20) turns it off. A
        // null list from an error leaves it as it was.
        if (list != null && list.size() + 1 < 20) {
            fragment.mRefreshView.setLoadMore(false);
        } else if (list != null) {
            fragment.mRefreshView.setLoadMore(true);
        }
        // A false flag means a fresh pull, so old rows and relations are cleared first; true
        // appends.
        if (!refresh) {
            fragment.mUserList.clear();
            fragment.mRelations.clear();
        }
        if (!CollectionUtils.isCollectionEmpty(list)) {
            int postion = fragment.mUserList.size();
            fragment.mUserList.addAll(list);
            fragment.mRelations.putAll(relations);
            fragment.mAdapter.updateData(postion, fragment.mUserList, fragment.mRelations, newTagCount,fragment);
        }
        fragment.setEmptyView(list == null);
        // Only a failed pull, with a null list, counts as empty. The title gets this page's size,
        // or 0 on error, not the total loaded.
        if (!(fragment.getActivity() instanceof FansActivity)) {
            return;
        }
        ((FansActivity) fragment.getActivity()).changeToolBarTitle(list != null ? list.size() : 0);
    }
}

/*
 * Brings the fragment's relation map in line with FollowCache and redraws the list. This happens
 * only when the fragment is added, the cache is loaded and syncRelations returns true.
 */
package com.eldatia.share.ui.user.profile.fans;

import com.eldatia.share.cache.FollowCache;

final class RelationRefreshRunnable implements Runnable {
    final UserInfoListFragment fragment;

    RelationRefreshRunnable(UserInfoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) return;
        if (!FollowCache.getInstance().isLoaded() || !FollowCache.getInstance().syncRelations(fragment.mRelations))
            return;
        fragment.mAdapter.notifyDataSetChanged();
    }
}

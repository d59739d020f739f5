package com.eldatia.share.ui.recommend.suggest;

import com.eldatia.share.cache.FollowCache;

/**
 * Re-reads the follow states from the follow cache and refreshes the adapter when they changed.
 */
final class FollowsRefreshTask implements Runnable{
    final RecommendAdapter adapter;

    FollowsRefreshTask(RecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Refreshes only when the cache reports that some state in followTypes changed, which
        // avoids rebinding every row on each cache update.
        if (FollowCache.getInstance().syncRelations(adapter.followTypes))
            adapter.notifyDataSetChanged();
    }
}

/*
 * Lets the cover preload planner read the fragment's post list. getCount is the adapter's item
 * count, and getItem converts the adapter item at that position back into a VideoPost.
 */
package com.eldatia.share.ui.user.profile.personal;

import com.eldatia.share.utils.coverpreload.PreloadPlanner;

final class PostDataProvider implements PreloadPlanner.DataSource {
    final BaseUserPostFragment fragment;

    PostDataProvider(BaseUserPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object getItem(int n) {
        return this.fragment.mListAdapter.getVideoItem(n).toVideoPost();
    }

    @Override
    public final int getCount() {
        return this.fragment.mListAdapter.getItemCount();
    }
}

/*
 * Lets the cover preload planner see the fragment's adapter. Count and item are read live on each
 * call, so the planner sees the list as it is at that moment.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.ui.home.base.BaseVideoFragment;
import com.eldatia.share.utils.coverpreload.PreloadPlanner;

final class LabelItemSource implements PreloadPlanner.DataSource {
    final BaseVideoFragment fragment;

    LabelItemSource(BaseVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object getItem(int position) {
        return fragment.mAdapter.getVideoItem(position);
    }

    @Override
    public final int getCount() {
        return fragment.mAdapter.getCount();
    }
}

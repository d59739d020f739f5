/*
 * VideoListAdapter for the label fragment. Its only addition is that onListEmpty returns the fixed
 * value 5.
 */
package com.eldatia.share.ui.home;

import android.support.v7.widget.RecyclerView;

import com.eldatia.share.ui.home.adapter.VideoListAdapter;
import com.eldatia.share.ui.home.base.BaseVideoAdapter;

final class LabelAdapter extends VideoListAdapter {
    final LabelFragment fragment;

    LabelAdapter(LabelFragment fragment, RecyclerView recyclerView, BaseVideoAdapter.ItemChecker checker,
            String posId) {
        super(recyclerView, checker, posId);
        this.fragment = fragment;
    }

    @Override
    public final int onListEmpty() {
        // The fixed value 5 is handed to the base adapter whenever the list is empty.
        return 5;
    }
}

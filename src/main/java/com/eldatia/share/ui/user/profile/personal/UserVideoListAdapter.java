/*
 * Video list adapter that returns a fixed value for the empty-list hook and exposes itself as a
 * VideoItemSource through VideoListDataProvider.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.support.v7.widget.RecyclerView;

import com.eldatia.share.ui.home.VideoItemSource;
import com.eldatia.share.ui.home.adapter.VideoListAdapter;
import com.eldatia.share.ui.home.base.BaseVideoAdapter;

public final class UserVideoListAdapter extends VideoListAdapter {

    private int columnCount;
    private int spanCount;

    public UserVideoListAdapter(RecyclerView listView, int listEmptyViewIconResId, int listEmptyViewTextResId, BaseVideoAdapter.ItemChecker itemChecker) {
        super(listView, itemChecker);
        // The icon resource id is kept in columnCount and the text resource id in spanCount.
        this.columnCount = listEmptyViewIconResId;
        this.spanCount = listEmptyViewTextResId;
    }

    @Override
    public final int onListEmpty() {
        // Returns the listEmptyViewIconResId given to the constructor.
        return columnCount;
    }

    /**
     * Built during field initialization with this adapter, so each adapter has one provider from
     * the start.
     */
    private VideoItemSource dataSource = new VideoListDataProvider(this);

    public final VideoItemSource getDataSource() {
        return dataSource;
    }
}

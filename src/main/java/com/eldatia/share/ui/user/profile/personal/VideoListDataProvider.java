/*
 * VideoItemSource that passes count and item lookups straight through to a UserVideoListAdapter,
 * so readers see the adapter's current data.
 */
package com.eldatia.share.ui.user.profile.personal;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.home.VideoItemSource;

/*package*/final class VideoListDataProvider implements VideoItemSource {

    final UserVideoListAdapter adapter;

    VideoListDataProvider(UserVideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int getCount() {
        return adapter.getDataCount();
    }

    @Override
    public final VideoSimpleItem getVideoItem(int pos) {
        // Position bounds are whatever the adapter's getVideoItem enforces.
        return adapter.getVideoItem(pos);
    }
}

package com.eldatia.share.ui.home;

import com.eldatia.share.proto.model.VideoSimpleItem;

/**
 * A list of videos seen by position, as the list statistics read it.
 */
public interface VideoItemSource {
    /**
     * Positions may include headers, for which getVideoItem returns null.
     */
    int getCount();

    /** The video at an adapter position, or null for a header or an unknown position. */
    VideoSimpleItem getVideoItem(int position);
}

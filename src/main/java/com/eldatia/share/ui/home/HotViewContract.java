package com.eldatia.share.ui.home;

import com.eldatia.share.ui.home.base.VideoListView;

/**
 * View side of the hot (popular) video list.
 */
public interface HotViewContract extends VideoListView {
}

package com.eldatia.share.ui.home;

import com.eldatia.share.ui.home.base.VideoListView;

/**
 * The view of a label tab's video list (LabelFragment).
 */
public interface LabelView extends VideoListView {
}

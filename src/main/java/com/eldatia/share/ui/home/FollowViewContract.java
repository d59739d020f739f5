package com.eldatia.share.ui.home;

import com.eldatia.share.ui.home.base.VideoListView;

/**
 * View side of the list of videos from followed users.
 */
public interface FollowViewContract extends VideoListView {
}

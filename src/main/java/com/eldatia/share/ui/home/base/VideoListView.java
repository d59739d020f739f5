/*
 * One view type that the presenter registers as data-source index listener and puller item
 * listener, and passes as pull listener; it also answers ScrollableTab and MvpView calls.
 */
package com.eldatia.share.ui.home.base;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.ui.home.ScrollableTab;

import sg.bigo.core.mvp.view.MvpView;

public interface VideoListView extends VideoDetailDataSource.ItemIndexListener, VideoPuller
        .VideoPullListener, VideoPuller.VideoItemListener<VideoSimpleItem>, ScrollableTab,
        MvpView {
}

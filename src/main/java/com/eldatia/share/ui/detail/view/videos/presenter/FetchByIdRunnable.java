/*
 * Task that requests the given posts by id and passes its position to VideoFetchCallback for the
 * later follow lookups. If the video service is not bound, it logs the failure and finishes the
 * activity on the UI thread.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.puller.VideoPostPuller;

import java.util.List;

import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

final class FetchByIdRunnable implements Runnable {

    final DetailPresenterImp presenter;
    final List videos;
    final int position;

    FetchByIdRunnable(final DetailPresenterImp presenter, final List videos, final int position) {
        this.presenter = presenter;
        this.videos = videos;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            VideoPostPuller.getVideoPostById(videos, new VideoFetchCallback(this));
        } catch (final YYServiceUnboundException ex) {
            ex.printStackTrace();
            LogDelegate.error("DetailPresenterImp", "getById fail " + ex);
            // The finish is posted to the UI thread instead of being called here.
            ThreadUtils.runOnUiThread(new FinishActivityRunnable(this));
        }
    }
}
